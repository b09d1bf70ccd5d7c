// Stand-in for the game's JS side (there is no JS engine here): starts the app under Robolectric
// and makes the static calls that the -Dcalls property gives, as the Cocos JS bridge would.
package run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.pop.globalbattle.R;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandInServer;

/**
 * Run by `mvn -q test-compile exec:java -Dcalls='AppActivity.showInterstitialAD AskCoins; …'`.
 * Each call is "Class.method arg…" with the class under org.cocos2dx.javascript (an argument in
 * double quotes may hold spaces or be empty); calls are separated by ";"; AppActivity.payResult and
 * subState, the app's answers to JS, are refused; the word "offline" among them cuts the device's
 * network (AdWorks then loads no ad again). An activity a call starts for a result (the Facebook login) is answered OK, as the user
 * tapping "continue" there. It prints what JS receives ("JS <- …", as it happens), each event the data
 * server receives ("EVENT <- …"), what each call returned and the errors logged meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /** The app's answers to JS: JS never calls them, and here they would tell of a purchase no billing made. */
    private static final List<String> ANSWERS = Arrays.asList("AppActivity.payResult", "AppActivity.subState");

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInServer.start(app.getString(R.string.server_url));
        System.out.println("== start: " + app.getClass().getSimpleName() + ", AppActivity");
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        settle();
        printErrors();
        for (String call : System.getProperty("calls", "").split(";")) {
            if (!call.trim().isEmpty()) {
                if (call.trim().equals("offline")) {
                    System.out.println("== the device goes offline");
                    shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
                    continue;
                }
                String[] words = words(call.trim());
                if (ANSWERS.contains(words[0])) {
                    System.out.println("== refused: " + words[0] + " is the app's answer to JS, which JS never calls");
                    continue;
                }
                System.out.println("== JS -> " + call.trim());
                Object result = call(words);
                if (result != null) {
                    System.out.println("== returned " + result);
                }
                ShadowActivity.IntentForResult started;
                while ((started = shadowOf(activity).getNextStartedActivityForResult()) != null) {
                    System.out.println("== the user continues in " + started.intent.getAction());
                    shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
                }
                settle();
                printErrors();
            }
        }
        View welcome = activity.getWindow().getDecorView().findViewWithTag("welcome");
        System.out.println("== welcome view " + (welcome.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
    }

    /** The call's words; one in double quotes may hold spaces or be empty. */
    private static String[] words(String call) {
        List<String> words = new ArrayList<>();
        Matcher matcher = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(call);
        while (matcher.find()) {
            words.add(matcher.group(1) != null ? matcher.group(1) : matcher.group(2));
        }
        return words.toArray(new String[0]);
    }

    /** Calls the static method named by words[0] ("Class.method") with the other words. */
    private static Object call(String[] words) throws Exception {
        int dot = words[0].lastIndexOf('.');
        Class<?> type = Class.forName("org.cocos2dx.javascript." + words[0].substring(0, dot));
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        for (Method method : type.getMethods()) {
            Class<?>[] params = method.getParameterTypes();
            if (method.getName().equals(words[0].substring(dot + 1)) && params.length == args.length) {
                Object[] values = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    values[i] = params[i] == int.class ? Integer.valueOf(args[i])
                            : params[i] == float.class ? Float.valueOf(args[i])
                            : params[i] == boolean.class ? (Object) Boolean.valueOf(args[i]) : args[i];
                }
                return method.invoke(null, values);
            }
        }
        throw new NoSuchMethodException(words[0] + " with " + args.length + " argument(s)");
    }

    private static int logsSeen;

    /** Prints the errors logged since the last look (a refused call, say). */
    private static void printErrors() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (ShadowLog.LogItem item : logs.subList(logsSeen, logs.size())) {
            if (item.type >= Log.ERROR) {
                System.out.println("== error " + item.tag + ": " + item.msg);
            }
        }
        logsSeen = logs.size();
    }

    /**
     * Runs the main looper, its clock going with real time, until JS has heard nothing new for a
     * second (the background work, such as the servers' answers, has come in), or 20 s have passed.
     */
    private static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        long quietSince = System.currentTimeMillis();
        int seen = Cocos2dxJavascriptJavaBridge.scripts.size();
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 1000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (Cocos2dxJavascriptJavaBridge.scripts.size() != seen) {
                seen = Cocos2dxJavascriptJavaBridge.scripts.size();
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(50);
        }
    }
}
