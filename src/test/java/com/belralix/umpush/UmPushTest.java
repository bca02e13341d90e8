/*
 * Checks the plugin end to end on Robolectric by running one shared calls file through UniHost and
 * searching what came back. A test may first make its own calls on the host, and these run ahead
 * of the file. example then runs the file, adds the log lines tagged UmPushStub to the host's
 * replies, and searches the joined text. Double quotes are turned into single ones, so the
 * expected parts are written with single quotes.
 */
package com.belralix.umpush;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UmPushTest {
	private final UniHost host = new UniHost();

	/** Runs the example: each part is in the replies or the log, or, after !, is not. */
	private void example(String... parts) throws Exception {
		// UniHost.run reads the calls file path from this property. A relative path resolves
		// against the working directory.
		System.setProperty("calls", "example/calls.txt");
		host.run();
		// These lines exist only while UMConfigure.setLogEnabled(true) holds, because
		// UMConfigure.log drops them otherwise.
		ShadowLog.getLogsForTag("UmPushStub").forEach(item -> host.replies.add(item.msg));
		String seen = String.join("\n", host.replies).replace('"', '\'');
		for (String part : parts) {
			// A part that starts with ! must be absent. For !'m2' the ! is stripped, and the check
			// passes only if 'm2' appears nowhere. The part itself serves as the failure message.
			assertEquals(part, !part.startsWith("!"), seen.contains(part.replaceFirst("^!", "")));
		}
	}

	@Test
	public void initRegistersOnlyWithASecret() throws Exception {
		// Empty metadata comes before the file, and the test expects this initUmPush to get the
		// -11 reply that PushAgent.register gives when UMConfigure holds no secret.
		host.call("meta {}");
		host.call("initUmPush");
		example("initUmPush -> {'code':'-11','message':'message secret missing'}",
				"initUmPush -> {'code':0,'message':'success','deviceToken':'9c02b20'}");
	}

	@Test
	public void vendorsWithBothKeysHandTheirTokensToOneCallback() throws Exception {
		example("{'type':'xiaomi'", "{'type':'oppo'", "xiaomi registered with 28, 56", "!{'type':'meizu'");
	}

	@Test
	public void messagesAndTapsReachOneCallbackAndTapsOpenByAction() throws Exception {
		example("{'msg_id':'m1','payload':{'body':{'custom':'C'},'display_type':'custom','extra':{'k':'v'}}",
				"{'msg_id':'m3','payload':{'body':{'after_open':'go_app'}", "notification m2 posted", "!'m2'", "'m4'",
				"VIEW dat=https://a.b/", "'m5'", "!cmp=");
	}

	@Test
	public void tagsChangeOnceRegistered() throws Exception {
		example("addTags -> {'code':500", "'添加标签失败'",
				"getTags -> {'code':0,'data':['a','c']");
	}

	@Test
	public void aliasesChangeByTypeOnceRegistered() throws Exception {
		example("setAlias -> {'code':500", "'绑定别名失败'",
				"addAlias -> {'code':0,'data':['ann','bob']", "setAlias -> {'code':0,'data':['cat']", "deleteAlias -> {'code':0,'data':[]");
	}

	@Test
	public void pushSwitchStopsAndRestartsDeliveryOnceRegistered() throws Exception {
		example("pushSwitch -> {'code':500", "'开启推送失败'",
				"'关闭推送成功'", "!'m6'", "'开启推送成功'", "'m7'");
	}

	@Test
	public void badgeIsSetAndChanged() throws Exception {
		example("badge = 3\nbadge = 5");
	}

	@Test
	public void notificationSettingsReachTheSdk() throws Exception {
		example("smartEnable = true\nnoDisturbMode = 23:0-7:30\nmuteDurationSeconds = 60\nnotificationOnForeground = false");
	}
}
