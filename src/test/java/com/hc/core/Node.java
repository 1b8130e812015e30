/*
 * Is a tree node entity for the tests: it exposes through Treeable its id, dotted treeId, parent
 * and leaf flag, plus a name and a sortNo that the example reorders by.
 */
package com.hc.core;

import com.hc.core.entity.Treeable;

import java.io.Serializable;

/** The tests' entity: a tree node, mapped in Node.hbm.xml. */
public class Node implements Treeable, Serializable {
	private Long id;
	private String treeId;
	private String name;
	private Integer sortNo;
	/**
	 * Each node starts as a leaf; only constructing a child with it as parent, or setIsLeaf,
	 * changes that.
	 */
	private boolean isLeaf = true;
	private Node parent;

	public Node() {
	}

	public Node(String name, Integer sortNo, Node parent) {
		this.name = name;
		this.sortNo = sortNo;
		this.parent = parent;
		// Marks the parent in memory only; the change reaches the database when the parent is
		// saved or is already held by the session.
		if (parent != null) {
			parent.setIsLeaf(false);
		}
	}

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getTreeId() { return treeId; }
	public void setTreeId(String treeId) { this.treeId = treeId; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public Integer getSortNo() { return sortNo; }
	public void setSortNo(Integer sortNo) { this.sortNo = sortNo; }
	public boolean getIsLeaf() { return isLeaf; }
	public void setIsLeaf(boolean isLeaf) { this.isLeaf = isLeaf; }
	public Node getParent() { return parent; }
	public void setParent(Node parent) { this.parent = parent; }
}
