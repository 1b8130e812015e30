package com.hc.core.entity;

/**
 * An entity ordered in a tree by its dotted treeId, e.g. 00001.00002.
 */
public interface Treeable {

	Long getId();

	String getTreeId();

	void setTreeId(String treeId);

	Treeable getParent();

	boolean getIsLeaf();
}
