/*
 * Drives the real UmPush as the uni-app host would, from a file whose lines are a name followed by
 * JSON. call puts meta lines into the app's metadata and passes push and click to the PushAgent
 * stub as a push server would. Any other name goes to each UmPush method of that name that carries
 * UniJSMethod. callMethod turns the JSON array into arguments, records callback replies in
 * replies, and waits for the first reply.
 */
package com.belralix.umpush;

import android.app.Application;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.umeng.message.PushAgent;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Plays the uni-app host: runs the calls file -Dcalls=FILE (see README) on the real UmPush. */
@RunWith(RobolectricTestRunner.class)
public class UniHost {
	/**
	 * Shared with UmPushTest, which appends the log lines and reads everything back.
	 */
	final List<String> replies = new Vector<String>();
	private final Application app = RuntimeEnvironment.getApplication();
	private final UmPush module = new UmPush();

	@Test
	public void run() throws Exception {
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
			System.out.println("> " + line);
			call(line);
		}
	}

	void call(String line) throws Exception {
		// Set before every call, so module methods get the Robolectric application as their
		// context.
		module.mUniSDKInstance = () -> app;
		// For 'addTags ["a","c"]' the name is addTags and json is ["a","c"]. A bare name such as
		// initUmPush leaves json empty.
		String name = line.split(" ")[0];
		String json = line.substring(name.length()).trim();
		if (name.equals("meta")) {
			Bundle bundle = new Bundle();
			// Booleans stay Boolean and every other value is stored as its string, so 28 becomes
			// "28".
			JSON.parseObject(json).forEach((key, value) -> bundle.putSerializable(key, value instanceof Boolean ? (Boolean) value : value.toString()));
			shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = bundle;
		} else if (name.equals("push") || name.equals("click")) {
			// push and click receive the raw JSON text as their single argument.
			PushAgent.class.getMethod(name, String.class).invoke(PushAgent.getInstance(app), json);
		} else {
			for (Method method : UmPush.class.getMethods()) {
				// Every method with that name and the annotation is called, each with the same
				// arguments.
				if (method.getName().equals(name) && method.isAnnotationPresent(UniJSMethod.class)) {
					callMethod(method, JSON.parseArray(json));
				}
			}
		}
	}

	private void callMethod(Method method, JSONArray args) throws Exception {
		Class<?>[] types = method.getParameterTypes();
		Object[] values = new Object[types.length];
		CountDownLatch called = new CountDownLatch(1);
		// next indexes the JSON arguments and advances only for plain parameters. A callback takes
		// none, and a String[] takes everything from next to the end. Example: for (callback,
		// String[]) with ["a","c"], the values are [callback, {"a","c"}].
		for (int i = 0, next = 0; i < types.length; i++) {
			if (types[i] == UniJSCallback.class) {
				values[i] = new UniJSCallback() {
					private boolean dropped;

					@Override
					public synchronized void invoke(Object data) {
						// invoke replies like invokeAndKeepAlive, then marks the callback dropped,
						// so any later reply through it is ignored.
						invokeAndKeepAlive(data);
						dropped = true;
					}

					@Override
					public synchronized void invokeAndKeepAlive(Object data) {
						if (!dropped) {
							String reply = method.getName() + " -> " + JSON.toJSONString(data);
							System.out.println(reply);
							replies.add(reply);
							called.countDown();
						}
					}
				};
			} else if (types[i] == String[].class) {
				values[i] = args.subList(next, args.size()).toArray(new String[0]);
			} else {
				values[i] = args.getObject(next++, types[i]);
			}
		}
		method.invoke(module, values);
		// Waits up to 2 seconds, and only if the method takes a callback. The latch counts one
		// reply, so later replies are not waited for.
		called.await(List.of(types).contains(UniJSCallback.class) ? 2 : 0, TimeUnit.SECONDS);
	}
}
