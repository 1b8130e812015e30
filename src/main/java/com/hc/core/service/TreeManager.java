/*
 * Keeps sibling order in trees of Treeable entities. A node's treeId is its parent's treeId, then
 * a dot, then a zero-padded sequence number, so sorting by treeId walks the tree in order. Moving
 * a node finds its neighbouring sibling with min/max treeId queries and rewrites the treeIds of
 * whole subtrees by prefix replacement. The saveReorderTree overloads gather nodes, link them into
 * TreeNode wrappers and renumber them breadth-first. The simpleMove methods swap a plain ordering
 * property between adjacent rows of a flat query.
 */
package com.hc.core.service;

import com.hc.core.entity.Treeable;
import com.hc.core.utils.StringHelper;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.hibernate.Criteria;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TreeManager {
	protected static Logger log = LoggerFactory.getLogger(TreeManager.class);

	@Autowired
	protected TreeService treeService;
	@Autowired
	protected HibernateService hibernateService;

	/**
	 * With the default of 1 there is no free number between siblings, so exchangeNode never takes
	 * its faster path.
	 */
	private int treeidIncrease = 1;

	/**
	 * 每次插入节点的时候,节点号的增长数量.可以看作是树内各节点间节点号的差距.
	 * 
	 * @return
	 */
	public int getTreeIdIncrease() {
		return treeidIncrease;
	}

	public List<Treeable> findByDetachedCriteria(DetachedCriteria criteria) {
		return treeService.findByCriteria(criteria);
	}

	public void save(Object entity) {
		treeService.save((Treeable) entity);
	}

	public void flush() {
		treeService.flush();
	}

	/**
	 * 每次插入节点的时候,节点号的增长数量.可以看作是树内各节点间节点号的差距.
	 * 
	 * @param treeidIncrease
	 */
	public void setTreeIdIncrease(int treeidIncrease) {
		this.treeidIncrease = treeidIncrease;
	}

	/**
	 * 向上移动节点
	 * 
	 * @param clazz
	 * @param id
	 */
	public void moveUpNode(Class<Treeable> clazz, Long id) {
		// An empty condition adds no extra restriction in findPrevNode or findNextNode.
		this.moveUpNode(clazz, id, "");
	}

	/**
	 * 向下移动节点
	 * 
	 * @param clazz
	 * @param id
	 */
	public void moveDownNode(Class<Treeable> clazz, Long id) {
		this.moveDownNode(clazz, id, "");
	}

	/**
	 * 向上移动节点
	 * 
	 * @param entity
	 */
	public void moveUpNode(Treeable entity) {
		this.moveUpNode(entity, "");
	}

	/**
	 * 向下移动节点
	 * 
	 * @param entity
	 */
	public void moveDownNode(Treeable entity) {
		this.moveDownNode(entity, "");
	}

	/**
	 * 向上移动节点
	 * 
	 * @param clazz
	 * @param id
	 */
	public void moveUpNode(Class<Treeable> clazz, Long id, String condition) {
		Treeable entity = (Treeable) treeService.getSession().get(clazz, id);
		moveUpNode(entity, condition);
	}

	/**
	 * 向下移动节点
	 * 
	 * @param clazz
	 * @param id
	 */
	public void moveDownNode(Class<Treeable> clazz, Long id, String condition) {
		Treeable entity = (Treeable) treeService.getSession().get(clazz, id);
		moveDownNode(entity, condition);
	}

	/**
	 * 向上移动实体
	 * 
	 * @param entity
	 */
	public void moveUpNode(Treeable entity, String condition) {
		// Re-reads the entity through the session by its class and id, so the caller's object only
		// has to carry the id; treeId and parent below come from the loaded copy.
		entity = (Treeable) treeService.getSession().get(entity.getClass(),
				entity.getId());
		Treeable prevNode = findPrevNode(entity, condition);
		if (prevNode != null) {
			// On the fast path exchangeNode moves the smaller-numbered node, here the previous
			// sibling, just after the larger one, which moves this entity up.
			exchangeNode(prevNode, entity, condition);
		}
	}

	/**
	 * 向下移动实体
	 * 
	 * @param entity
	 */
	public void moveDownNode(Treeable entity, String condition) {
		entity = (Treeable) treeService.getSession().get(entity.getClass(),
				entity.getId());
		Treeable nextNode = findNextNode(entity, condition);
		if (nextNode != null) {
			// Here the smaller-numbered node is this entity itself, so the fast path places it
			// after its next sibling.
			exchangeNode(nextNode, entity, condition);
		}
	}

	/**
	 * 交换entity和exchangedEntity的位置.
	 * 
	 * @param entity
	 * @param exchangedEntity
	 * @param condition
	 */
	public void exchangeNode(Treeable entity, Treeable exchangedEntity,
			String condition) {
		// 只有treeidIncrease的值大于1,才能用较快速的方法
		if (treeidIncrease > 1) {
			// bEntity ends up as the node with the larger treeId (compared case-insensitively) and
			// sEntity as the smaller; the fast path renumbers only the smaller node's subtree.
			Treeable bEntity = entity;
			Treeable sEntity = exchangedEntity;
			// 何为大,何为小.取决于treeid的大小,在修改的时候每次修改差距为treeidIncrease,所以一般来讲,加这个值即可,
			// 若有下一个节点,则加(距离)/2
			if (entity.getTreeId().compareToIgnoreCase(
					exchangedEntity.getTreeId()) < 0) {
				sEntity = entity;
				bEntity = exchangedEntity;
			}
			// The larger node's next sibling bounds the free numbers; the smaller node must take a
			// number strictly between the two.
			Treeable nextEntity = findNextNode(bEntity, condition);
			// Only the last dot-separated segment is parsed, e.g. "00003.00020" gives 20.
			int btreeid = Integer.valueOf(bEntity.getTreeId().substring(
					bEntity.getTreeId().lastIndexOf(".") + 1));
			// 标准增长
			int streeid = btreeid + treeidIncrease;
			if (nextEntity != null) {
				// With treeidIncrease 10 and the larger at 20: a next sibling at 30 gives 20 +
				// 10/2 = 25, but one at 21 gives 20 + 0 = 20, which fails the check and falls back
				// to the full swap.
				int ntreeid = Integer.valueOf(nextEntity.getTreeId().substring(
						nextEntity.getTreeId().lastIndexOf(".") + 1));
				// 大树-小树,除以2下取整,再加上节点号.就是新的中间节点号
				streeid = btreeid + (ntreeid - btreeid) / 2;
			}
			// 新的中间节点号必须大于大节点号,否则退回到直接交换
			if (streeid > btreeid) {
				// Always uses FORMAT_TYPE; when the larger node is not top-level, its prefix up to
				// and including the last dot is put back in front.
				String exchangetreeid = String.format(FORMAT_TYPE, streeid);
				if (bEntity.getTreeId().lastIndexOf(".") > 0) {
					exchangetreeid = bEntity.getTreeId().substring(0,
							bEntity.getTreeId().lastIndexOf(".") + 1)
							+ exchangetreeid;
				}
				// The smaller node and all its descendants get the new prefix, so the whole
				// subtree moves together.
				List slist = this.findWithChildren(sEntity);
				changeTreeId(slist, sEntity.getTreeId(), exchangetreeid);
				return;
			}
		}
		// 否则,只好老老实实的交换了
		List list = findWithChildren(entity);
		List exchangedList = findWithChildren(exchangedEntity);
		// Kept aside because the first changeTreeId call rewrites entity itself, which is in its
		// own subtree list.
		String treeid = entity.getTreeId();
		String exchangedtreeid = exchangedEntity.getTreeId();

		changeTreeId(list, entity.getTreeId(), exchangedtreeid);
		changeTreeId(exchangedList, exchangedEntity.getTreeId(), treeid);
	}

	/**
	 * 为list内的对象替换前缀
	 * 
	 * @param list
	 * @param prefix
	 * @param changedPrefix
	 */
	public void changeTreeId(List<Treeable> list, String prefix,
			String changedPrefix) {

		// Example: prefix "00010" and changedPrefix "00020" turn "00010" into "00020" and
		// "00010.00003" into "00020.00003"; ids without the prefix keep their value, but every
		// entity in the list is still saved.
		for (Treeable entity : list) {
			String s = entity.getTreeId();
			if (s.startsWith(prefix)) {
				s = changedPrefix;
				if (entity.getTreeId().length() > prefix.length()) {
					s = s + entity.getTreeId().substring(prefix.length());
				}
			}
			entity.setTreeId(s);
			treeService.save(entity);
		}
	}

	/**
	 * 找到一个节点的所有子孙,包括自己
	 * 
	 * @param clazz
	 * @param parentid
	 * @return
	 */
	public List<Treeable> findWithChildren(Class<Treeable> clazz, Long parentid) {
		Treeable parent = (Treeable) treeService.getSession().get(clazz, parentid);
		return findWithChildren(parent);
	}

	/**
	 * 找到一个节点的所有子孙,包括自己
	 * 
	 * @param parent
	 * @return
	 */
	public List<Treeable> findWithChildren(Treeable parent) {
		// A START-mode like matches the parent itself and each descendant, since all of their ids
		// begin with the parent's; ascending order lists parents before their children.
		Criteria criteria = treeService.getSession()
				.createCriteria(parent.getClass());
		criteria.add(Restrictions.like("treeId", parent.getTreeId(),
				MatchMode.START));
		criteria.addOrder(Order.asc("treeId"));
		return criteria.list();
	}

	/**
	 * Zero padding to five digits keeps string order equal to numeric order within a level, e.g.
	 * "00009" before "00010".
	 */
	private static final String FORMAT_TYPE = "%05d";

	/**
	 * 根据指定的root节点重新排序整个树下的所有子孙节点,按层遍历 formatType默认为%05d
	 * 
	 * @param list
	 * @param parent
	 * @param column
	 * @param formatType
	 */
	public void saveReorderTree(List<Treeable> list, Treeable parent,
			final String column, String formatType) {
		// The list holds the root at index 0, followed by the given nodes; the map finds a wrapper
		// by the wrapped entity's id so that parents can be linked.
		List treeNodeList = new ArrayList();
		Map treeNodeMap = new HashMap();

		TreeNode root = new TreeNode(parent);
		treeNodeList.add(root);
		treeNodeMap.put(root.getId(), root);
		// 源数据
		for (Treeable treeable : list) {
			TreeNode treeNode = new TreeNode(treeable);
			treeNodeList.add(treeNode);
			treeNodeMap.put(treeNode.getId(), treeNode);
		}
		// Starts at 1 to skip the root; a node whose parent id has no wrapper in the map is only
		// logged and is never renumbered.
		for (int i = 1; i < treeNodeList.size(); i++) {
			TreeNode treeNode = (TreeNode) treeNodeList.get(i);
			Treeable obj = treeNode.getInnerObject();
			Treeable parentNode = obj.getParent();
			Long parentId = null;
			if (null != parentNode) {
				parentId = parentNode.getId();
			}
			TreeNode node = (TreeNode) treeNodeMap.get(parentId);
			if (null == node) {
				log.info("node has no parent:" + treeNode.getId());
			} else {
				node.getChildren().add(treeNode);
				treeNode.setParent(node);
			}
		}
		List queue = new LinkedList();
		Comparator comparator;
		// Without a column, siblings keep their current treeId order, so the pass only respaces
		// their numbers.
		if (column == null) {
			comparator = new Comparator() {
				public int compare(Object o1, Object o2) {
					Treeable node1 = ((TreeNode) o1).getInnerObject();
					Treeable node2 = ((TreeNode) o2).getInnerObject();
					// A node without a tree id counts as "", as below, so it sorts first.
					String treeId1 = node1.getTreeId() == null ? "" : node1.getTreeId();
					String treeId2 = node2.getTreeId() == null ? "" : node2.getTreeId();
					return treeId1.compareTo(treeId2);
				}
			};
		} else {
			comparator = new MyComparator(column);
		}
		queue.add(root);
		// Breadth-first: a parent's new treeId is set before its children are taken off the queue,
		// so each child builds on the updated id.
		while (queue.size() > 0) {
			TreeNode parentNode = (TreeNode) queue.remove(0);
			List<TreeNode> children = parentNode.getChildren();
			Collections.sort(children, comparator);
			// Numbering restarts for each parent at treeidIncrease: with increase 10, the children
			// of "00002" become "00002.00010", "00002.00020" and so on.
			int nextTreeid = treeidIncrease;
			for (TreeNode currentNode : children) {
				Treeable parentTreeable = parentNode.getInnerObject();
				Treeable currentTreeable = currentNode.getInnerObject();

				String oldTreeId = currentTreeable.getTreeId() == null ? ""
						: currentTreeable.getTreeId();

				// Only the root wrapper made for a missing parent has no inner object, so its
				// children get unprefixed top-level ids.
				if (null == parentTreeable) {// root节点
					currentTreeable.setTreeId(String.format(formatType,
							nextTreeid));
				} else {
					currentTreeable.setTreeId(parentTreeable.getTreeId()
							+ "."
							+ String.format(formatType,
									nextTreeid));
				}

				nextTreeid += treeidIncrease;

				// Only changed ids are saved, so an already ordered tree causes no updates.
				if(!oldTreeId.equals(currentTreeable.getTreeId())){
					treeService.save(currentTreeable);
				}

				// Nodes flagged as leaves are not queued, so nothing below them is visited.
				if (!currentTreeable.getIsLeaf()) {
					queue.add(currentNode);
				}
			}
		}
	}

	/**
	 * 根据指定的root节点重新排序整个树下的所有子孙节点
	 * 
	 * @param list
	 * @param parent
	 * @param column
	 */
	public void saveReorderTree(List<Treeable> list, Treeable parent,
			String column) {
		saveReorderTree(list, parent, column, FORMAT_TYPE);
	}

	/**
	 * 根据指定的父节点重新排序树
	 * 
	 * @param clazz
	 * @param parentId
	 * @param column
	 */
	public void saveReorderTree(Class clazz, Long parentId, final String column) {
		Treeable parent = (Treeable) treeService.getSession().get(clazz, parentId);

		List list = new ArrayList();
		// j is raised before each query, so the first pass uses two aliases and fetches the direct
		// children.
		int j = 1;
		List<Treeable> treeables;
		// 逐层查找parent下的全部子孙节点,直到某一层没有节点为止
		do {
			j++;
			int tNum = j;
			// For j = 3 with class C and parent 7 this builds "select t3 from C t3,C t2,C t1 where
			// t3.parent.id=t2.id and t2.parent.id=t1.id and t1.id = 7".
			String hql = "select t" + tNum;
			String fromClause = "";
			String whereClause = "";
			for(;tNum>0;tNum--){
				if(tNum > 1){
					fromClause += clazz.getName()+" t"+tNum+",";
					whereClause += "t"+tNum+".parent.id=t"+(tNum-1)+".id and ";
				}else{
					fromClause += clazz.getName()+" t"+tNum;
					whereClause += "t1.id = "+parentId;
				}
			}
			hql += " from "+fromClause+" where "+whereClause;
			
			treeables = treeService.findByQuery(hql);
			
			// Each level is appended; the loop ends at the first level that returns no rows.
			for (Treeable treeable : treeables) {
				list.add(treeable);
			}
		}while(treeables.size()!=0);
		// The descendants are renumbered under the loaded parent, whose own treeId is left
		// unchanged.
		saveReorderTree(list, parent, column);
	}

	/**
	 * 重排整个树。要排序的树叶的类型为Treeable的子孙类
	 * 
	 * @param clazz
	 * @param column
	 */
	public void saveReorderTree(Class clazz, final String column) {
		Criteria criteria = treeService.getSession().createCriteria(clazz);
		List list = criteria.list();
		// Every row of the class is passed with no parent entity, so whichever nodes link to the
		// root wrapper get unprefixed top-level ids.
		saveReorderTree(list, null, column);
	}

	/**
	 * 重排整个树。要排序的树叶的类型为Treeable的子孙类
	 * 
	 * @param clazz
	 */
	public void saveReorderTree(Class clazz) {
		saveReorderTree(clazz, (String) null);
	}

	/**
	 * 寻找一个节点在一组相同父亲的节点中的前一个节点
	 * 
	 * @param entity
	 * @return 如果此节点是第一个节点,返回null;否则,找到前一个节点.
	 */
	public Treeable findPrevNode(Treeable entity, String condition) {

		// Restricts the query to siblings: the same parent entity, or a null parent for top-level
		// nodes.
		Criteria criteria = treeService.getSession()
				.createCriteria(entity.getClass());
		Treeable parent = entity.getParent();
		if (parent == null) {
			criteria.add(Restrictions.isNull("parent"));
		} else {
			criteria.add(Restrictions.eq("parent", parent));
		}
		criteria.add(Restrictions.lt("treeId", entity.getTreeId()));
		// The largest smaller treeId belongs to the nearest preceding sibling; condition is raw
		// SQL for sqlRestriction, unlike the HQL fragment used by the simpleMove methods.
		criteria.setProjection(Projections.max("treeId"));
		if (!StringHelper.isEmpty(condition)) {
			criteria.add(Restrictions.sqlRestriction(condition));
		}
		List list = criteria.list();
		if (list != null && list.size() > 0) {
			String s = (String) list.iterator().next();
			// The max comes back as one null row when no earlier sibling exists; otherwise a
			// second query loads the node with exactly that treeId.
			if (s != null) {
				Criteria treeIdCriteria = treeService.getSession().createCriteria(entity
						.getClass());
				treeIdCriteria.add(Restrictions.eq("treeId", s));
				list = treeIdCriteria.list();
				return (Treeable) list.iterator().next();
			}
		}
		return null;
	}

	/**
	 * 寻找一个节点在一组相同父亲的节点中的后一个节点
	 * 
	 * @param entity
	 * @return 如果此节点是最后一个节点,返回null;否则,找到后一个节点.
	 */
	public Treeable findNextNode(Treeable entity, String condition) {
		Criteria criteria = treeService.getSession()
				.createCriteria(entity.getClass());
		Treeable parent = entity.getParent();
		if (parent == null) {
			criteria.add(Restrictions.isNull("parent"));
		} else {
			criteria.add(Restrictions.eq("parent", parent));
		}
		// Mirrors findPrevNode: the smallest larger treeId among the siblings belongs to the
		// following sibling.
		criteria.add(Restrictions.gt("treeId", entity.getTreeId()));
		criteria.setProjection(Projections.min("treeId"));
		if (!StringHelper.isEmpty(condition)) {
			criteria.add(Restrictions.sqlRestriction(condition));
		}
		List list = criteria.list();
		if (list != null && list.size() > 0) {
			String s = (String) list.iterator().next();
			if (s != null) {
				Criteria treeIdCriteria = treeService.getSession().createCriteria(entity
						.getClass());
				treeIdCriteria.add(Restrictions.eq("treeId", s));
				list = treeIdCriteria.list();
				return (Treeable) list.iterator().next();
			}
		}
		return null;
	}

	public void simpleMoveUp(Class clazz, String orderFieldName,
			String condition, Long id) throws InvocationTargetException,
			NoSuchMethodException, IllegalAccessException {
		// Loads every matching row ordered by the order field, then finds the row with the given
		// id by reading its id property.
		List datas = this.getDataByCondition(clazz, condition, orderFieldName);
		int i = 0;
		for (; i < datas.size(); i++) {
			Serializable data = (Serializable) datas.get(i);
			// BeanUtils returns the property as a String, so it is parsed back to Long for the
			// comparison.
			Long currentId = Long.valueOf(BeanUtils.getProperty(data, "id"));
			if (currentId.equals(id)) {
				// curentId找到了
				if (i > 0) {
					// 不是第一条,把该条跟上一条交换次序
					Serializable previousData = (Serializable) datas.get(i - 1);
					this.exchangeNode(orderFieldName, data, previousData);
				}
				// The loop stops at the first row with this id; an id that is not found changes
				// nothing.
				break;
			}
		}
	}

	public void simpleMoveDown(Class clazz, String orderFieldName,
			String condition, Long id) throws InvocationTargetException,
			NoSuchMethodException, IllegalAccessException {
		List datas = this.getDataByCondition(clazz, condition, orderFieldName);
		int i = 0;
		for (; i < datas.size(); i++) {
			Serializable data = (Serializable) datas.get(i);
			Long currentId = Long.valueOf(BeanUtils.getProperty(data, "id"));
			if (currentId.equals(id)) {
				if (i < (datas.size()-1)) {
					// 不是最后一条,把该条跟下一条交换次序
					Serializable nextData = (Serializable) datas.get(i + 1);
					this.exchangeNode(orderFieldName, data, nextData);
				}
				break;
			}
		}
	}

	private List<Serializable> getDataByCondition(Class clazz,
			String condition, String orderFieldName) {
		// condition is appended verbatim after "where 1=1 ", so it must be empty or start with a
		// connective, e.g. " and t.type = 1".
		String hql = "";
		hql += "from ";
		hql += clazz.getName();
		hql += " t where 1=1 ";
		hql += condition;
		hql += " order by t.";
		hql += orderFieldName;
		log.debug("hql is:" + hql);
		return this.hibernateService.findByQuery(hql);
	}

	public void exchangeNode(String orderFieldName, Serializable data1,
			Serializable data2) throws IllegalAccessException,
			InvocationTargetException, NoSuchMethodException {
		// Both values are read as Strings and written back through BeanUtils conversion, so the
		// order property may be numeric; equal values make the swap a no-op.
		String dataOrder = BeanUtils.getProperty(data1, orderFieldName);
		String previousDataOrder = BeanUtils
				.getProperty(data2, orderFieldName);

		BeanUtils.setProperty(data1, orderFieldName, previousDataOrder);
		BeanUtils.setProperty(data2, orderFieldName, dataOrder);
		// Saved through HibernateService rather than TreeService, so these methods work for any
		// entity class.
		this.hibernateService.save(data1);
		this.hibernateService.save(data2);
	}
}
