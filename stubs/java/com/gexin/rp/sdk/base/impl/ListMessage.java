// Stand-in for the Getui push SDK (no registry serves it): no network, answers from what it was given.
package com.gexin.rp.sdk.base.impl;

/**
 * A message for a list of targets: the same fields as a single one.
 */
public class ListMessage extends SingleMessage {
}
