package org.cocos2dx.javascript.GoogleIAP;

import android.text.TextUtils;

import com.android.billingclient.api.Purchase;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import org.cocos2dx.javascript.GoogleIAP.HttpRequest.HttpRequest;
import org.cocos2dx.javascript.GoogleIAP.HttpRequest.HttpRequestListener;
import org.cocos2dx.javascript.GoogleIAP.HttpRequest.HttpRequestReadyState;
import org.cocos2dx.javascript.GoogleIAP.HttpRequest.XMLHttpRequest;

/**
 * Security-related methods. For a secure implementation, all of this code
 * should be implemented on a server that communicates with the application on
 * the device.
 */
public class Security {
	private static final String TAG = "IABUtil/Security";

	private static final String KEY_FACTORY_ALGORITHM = "RSA";
	private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";

	public abstract static class VerificationListener {
		Purchase _purchase;

		VerificationListener(Purchase purchase) {
			_purchase = purchase;
		}

		void notifySuccess() {
			onSignatureVerificationSuccess(_purchase);
		}

		void notifyFail(String reason) {
			onSignatureVerificationFailed(_purchase, reason);
		}

		public abstract void onSignatureVerificationSuccess(Purchase purchase);

		public abstract void onSignatureVerificationFailed(Purchase purchase,
														   String reason);
	}

	public static void verifyPurchase(String base64PublicKey, String signedData, String signature, final VerificationListener verificationListener) {
		if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey)
				|| TextUtils.isEmpty(signature)) {
			IAPLog.e(TAG, "Purchase verification failed: missing data.");
			verificationListener.notifyFail("Purchase verification failed: missing data.");
			return;
		}

		IAPLog.d(TAG, "IAP REMOTE verification.");
		remoteVerify(base64PublicKey,signedData, signature, verificationListener);
	}

	/**
	 * Generates a PublicKey instance from a string containing the Base64-encoded
	 * public key.
	 *
	 * @param encodedPublicKey
	 *            Base64-encoded public key
	 * @throws IllegalArgumentException
	 *             if encodedPublicKey is invalid
	 */
	public static PublicKey generatePublicKey(String encodedPublicKey) {
		try {
			byte[] decodedKey = Base64.decode(encodedPublicKey);
			KeyFactory keyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM);
			return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
		} catch (NoSuchAlgorithmException e) {
			// "RSA" is guaranteed to be available.
			throw new RuntimeException(e);
		} catch (InvalidKeySpecException e) {
			IAPLog.e(TAG, "Invalid key specification.");
			throw new IllegalArgumentException(e);
		} catch (Base64DecoderException e) {
			IAPLog.e(TAG, "Base64 decoding failed.");
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * Verifies that the signature from the server matches the computed
	 * signature on the data. Returns true if the data is correctly signed.
	 *
	 * @param encodedPublicKey
	 *            Base64 encoding of the RSA public key
	 * @param signedData
	 *            signed data from server
	 * @param signature
	 *            server signature
	 * @return true if the data and signature match
	 */
	static protected boolean localVerify(String encodedPublicKey, String signedData,
										 String signature, final VerificationListener verificationListener) {
		PublicKey key = generatePublicKey(encodedPublicKey);
		Signature sig;
		boolean bResult =false;
		try {
			sig = Signature.getInstance(SIGNATURE_ALGORITHM);
			sig.initVerify(key);
			sig.update(signedData.getBytes());
			if (!sig.verify(Base64.decode(signature))) {
				IAPLog.e(TAG, "Local Signature verification failed.");
				verificationListener.notifyFail("Local Signature verification failed.");
			}else{
				verificationListener.notifySuccess();
				bResult=true;
			}
		} catch (NoSuchAlgorithmException e) {
			IAPLog.e(TAG, "NoSuchAlgorithmException.");
		} catch (InvalidKeyException e) {
			IAPLog.e(TAG, "Invalid key specification.");
		} catch (SignatureException e) {
			IAPLog.e(TAG, "Signature exception.");
		} catch (Base64DecoderException e) {
			IAPLog.e(TAG, "Base64 decoding failed.");
		}
		return bResult;
	}

	/**
	 * Verifies the signed data on the verification server; the purchase is
	 * accepted only when its signature also passes local verification, which
	 * alone decides on failure, error or timeout.
	 *
	 * @param base64PublicKey
	 *            Base64 encoding of the RSA public key
	 * @param signedData
	 *            signed data from server
	 * @param signature
	 *            server signature
	 */
	static protected void remoteVerify(final String base64PublicKey, final String signedData, final String signature, final VerificationListener vl) {
		//  step 1: Create request and set
		IAPLog.d(TAG, "Start remote signature verification.");
		String veriPath = IAPWrapper.getIAPVerificationServerPath();
		if (!TextUtils.isEmpty(veriPath)) {
			final XMLHttpRequest xhr = new XMLHttpRequest();
			xhr.setParamsAsBodyContents();

			xhr.setParameter("appid", IAPWrapper.getAppId());
			xhr.setParameter("receipt", signedData);
			xhr.setParameter("signature", signature);
			xhr.setTimeout(10*1000);
			//Step 2: Add Event Listener
			xhr.addEventListener(new HttpRequestListener() {
				@Override
				public void onReadyStateChange(HttpRequest request,
											   HttpRequestReadyState readyState) {
				}

				@Override
				public void onTimeout(HttpRequest request) {
					IAPLog.e(TAG, "Remote verification Timeout. Switch to local.");
					localVerify(base64PublicKey, signedData, signature, vl);
				}

				@Override
				public void onProgress(HttpRequest request, float loaded) {
				}

				@Override
				public void onLoad(HttpRequest request) {
					IAPLog.d(TAG, "Remote verification Loaded");
					String resp = request.getResponseText();
					IAPLog.d(TAG, "Security Info: " + resp);
					if(resp != null && resp.contains("status") && !resp.contains("error")){
						IAPLog.d(TAG, "    remote verification Success, checking signature locally");
						localVerify(base64PublicKey, signedData, signature, vl);
					}else{
						IAPLog.d(TAG, "    verification fail. fallback to local verify");
						localVerify(base64PublicKey, signedData, signature, vl);
					}
				}

				@Override
				public void onError(HttpRequest request, String errorMessage) {
					IAPLog.e(TAG, "Remote verification Error: " + errorMessage + ". Switch to local.");
					localVerify(base64PublicKey, signedData, signature, vl);
				}

				@Override
				public void onAbort(HttpRequest request) {
					IAPLog.d(TAG, "Remote verification Abort");
					vl.notifyFail("User abort");
				}
			});

			xhr.send("POST", veriPath, true);
		}
		else {
			IAPLog.e(TAG, "Don't set verification server path");
		}
	}
};
