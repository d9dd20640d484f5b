// Stand-in for the Getui push SDK (no registry serves it): no network, answers from what it was given.
package com.gexin.rp.sdk.base;

import java.util.Map;

public interface IPushResult {

	public Map<String, Object> getResponse();
}
