package com.hc.core.service;

import com.hc.core.entity.Treeable;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps one Treeable while a tree is reordered; the inner object is null for the root of a whole
 * tree.
 */
public class TreeNode {
	private Treeable innerObject;
	private TreeNode parent;
	private List<TreeNode> children = new ArrayList<TreeNode>();

	public TreeNode(Treeable innerObject) {
		this.innerObject = innerObject;
	}

	public Long getId() {
		return innerObject == null ? null : innerObject.getId();
	}

	public Treeable getInnerObject() {
		return innerObject;
	}

	public List<TreeNode> getChildren() {
		return children;
	}

	public void setParent(TreeNode parent) {
		this.parent = parent;
	}
}
