/*
 * Declares no fields or methods; only the default constructor exists.
 */
package com.welrevio.client.inner.callback;

public class PayCallBackWrapper {
}
