/*
 * Serializable tree node that exposes id, pid, text and a count of its children.
 */
package com.obrezo.core.dao;

import java.io.Serializable;

public interface TreeNodeEntity extends Serializable {

	String getId();
	String getPid();
	String getText();
    int getChildrenSize();
}
