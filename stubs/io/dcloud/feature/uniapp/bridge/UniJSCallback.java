// Stand-in for the uni-app host's JS function: invoke calls it once, after which the host drops it;
// invokeAndKeepAlive keeps it.
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {
	void invoke(Object data);

	void invokeAndKeepAlive(Object data);
}
