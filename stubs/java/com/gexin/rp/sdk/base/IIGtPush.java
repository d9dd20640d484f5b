// Stand-in for the Getui push SDK (no registry serves it): no network, answers from what it was given.
package com.gexin.rp.sdk.base;

import com.gexin.rp.sdk.base.impl.ListMessage;
import com.gexin.rp.sdk.base.impl.SingleMessage;
import com.gexin.rp.sdk.base.impl.Target;

import java.util.List;

public interface IIGtPush {

	public IPushResult pushMessageToSingle(SingleMessage message, Target target);

	public String getContentId(ListMessage message);

	public IPushResult pushMessageToList(String taskId, List<Target> targets);
}
