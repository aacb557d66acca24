/*
 * Describes an on-screen element as a pattern of optional constraints and finds Android
 * accessibility nodes that match it. Each attribute left null places no constraint.
 * equals(AccessibilityNodeInfo) tests one node against every set attribute, then recursively
 * against the parent pattern and each child pattern. findNode collects matches under a root node
 * in one of three ways: by text or view id, by a searchable descendant pattern followed by a walk
 * up the parents, or by a full scan; it confirms each candidate with equals. The pattern, with its
 * parent, children and state_feature, is persisted with ORMLite and mapped to JSON through the
 * Gson names.
 */
package com.zalvedex.oneheartb.bean;

import android.util.Log;
import android.view.accessibility.AccessibilityNodeInfo;

import com.zalvedex.oneheartb.base.BaseEntity;
import com.zalvedex.oneheartb.utils.StringUtils;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@DatabaseTable(tableName = "feature")
public class Feature extends BaseEntity {

  /**
   * Distinct bit values for feature_type; within this class only FEATURE_NORMAL is used, as the
   * default.
   */
  public final static int FEATURE_NORMAL = 1;
  public final static int FEATURE_STATE = 16;
  public final static int FEATURE_ACTION = 32;
  public final static int FEATURE_LIST_VIEW = 256;
  public final static int FEATURE_LIST_ITEM = 512;

  public final static String LOGTAG = "OHLOG";

  // 元素的文本
  @SerializedName("text")
  @DatabaseField
  protected String text = null;

  //元素的ID名称
  @SerializedName("resource_id")
  @DatabaseField
  protected String resource_id = null;

  //元素的类名称
  @SerializedName("class_name")
  @DatabaseField
  protected String class_name = null;

  //元素的描述
  @SerializedName("content_desc")
  @DatabaseField
  protected String content_desc = null;

  //元素是否可选
  @SerializedName("checkable")
  @DatabaseField
  protected Boolean checkable = null;

  //元素是否可点击
  @SerializedName("clickable")
  @DatabaseField
  protected Boolean clickable = null;

  //元素是否可滚动
  @SerializedName("scrollable")
  @DatabaseField
  protected Boolean scrollable = null;

  /**
   * Like the other Boolean attributes, null means equals(AccessibilityNodeInfo) skips this check;
   * the setter maps 0 to false, 1 to true and any other value to null.
   */
  @SerializedName("focusable")
  @DatabaseField
  protected Boolean focusable = null;

  @SerializedName("long_clickable")
  @DatabaseField
  protected Boolean long_clickable = null;

  //元素是否使能
  @SerializedName("enable")
  @DatabaseField
  protected Boolean enable = null;

  //元素是否被选中
  @SerializedName("checked")
  @DatabaseField
  protected Boolean checked = null;

  //元素是否被选定
  @SerializedName("selected")
  @DatabaseField
  protected Boolean selected = null;

  //元素是否被聚焦
  @SerializedName("focused")
  @DatabaseField
  protected Boolean focused = null;

  /**
   * Pattern that the node's direct parent must satisfy; equals applies it to node.getParent(), so
   * a parent that has its own parent constrains each ancestor in turn. It is stored in one
   * serialized column.
   */
  @SerializedName("parent")
  @DatabaseField(dataType = DataType.SERIALIZABLE)
  protected Feature parent = null;

  //元素的子节点
  @SerializedName("children")
  @DatabaseField(dataType = DataType.SERIALIZABLE)
  protected ArrayList<Feature> children = null;

  /**
   * Not consulted by equals or findNode; here it is only copied, stored and printed.
   */
  @SerializedName("state_feature")
  @DatabaseField(dataType = DataType.SERIALIZABLE)
  protected Feature state_feature = null;

  @SerializedName("feature_type")
  @DatabaseField
  protected Integer feature_type = FEATURE_NORMAL;

  /**
   * Defaults to 0 and, like feature_type, plays no part in matching.
   */
  @SerializedName("state")
  @DatabaseField
  protected Integer state = 0;

  /**
   * Left null by the no-arg and copy constructors, and getConfirm reports null as 0; the string
   * constructors set 0 explicitly.
   */
  @SerializedName("confirm")
  @DatabaseField
  protected Integer confirm;

  public void setFeature_type(Integer feature_type) {
    this.feature_type = feature_type;
  }

  public void setState(Integer state) { this.state = state; }

  public Integer getState() { return this.state; }

  public void setConfirm(Integer confirm) {
    this.confirm = confirm;
  }

  public Integer getConfirm() {
    return confirm == null ? 0 : confirm;
  }

  /**
   * With every constraint null and no parent or children, equals accepts any non-null node.
   */
  public Feature() {
    this.text = null;
    this.resource_id = null;
    this.class_name = null;
    this.content_desc = null;
    this.checkable = null;
    this.clickable = null;
    this.scrollable = null;
    this.focusable = null;
    this.long_clickable = null;
    this.enable = null;
    this.checked = null;
    this.selected = null;
    this.focused = null;
    this.parent = null;
    this.children = null;
    this.state_feature = null;
    this.feature_type = FEATURE_NORMAL;
    this.state = 0;
  }

  /**
   * Shallow copy: parent, the children list and state_feature are shared with the source, so
   * adding a child through either object changes both. confirm is not assigned, so the copy's
   * getConfirm returns 0. A null feature_type in the source makes getFeature_type throw
   * NullPointerException.
   */
  public Feature(Feature feature) {
    this.text = feature.text;
    this.resource_id = feature.resource_id;
    this.class_name = feature.class_name;
    this.content_desc = feature.content_desc;

    this.checkable = feature.checkable;
    this.clickable = feature.clickable;
    this.scrollable = feature.scrollable;
    this.focusable = feature.focusable;
    this.long_clickable = feature.long_clickable;
    this.enable = feature.enable;

    this.checked = feature.checked;
    this.selected = feature.selected;
    this.focused = feature.focused;
    this.parent = feature.parent;
    this.children = feature.children;
    this.state_feature = feature.getState_feature();
    this.feature_type = feature.getFeature_type();
    this.state = feature.getState();
  }

  /**
   * Strings are kept as given, so an empty text stays a constraint that only a node whose text
   * trims to empty can meet; the four-argument constructor and the setters turn blank strings into
   * null instead.
   */
  public Feature(String text, String res_id, String cls_name) {
    this.text = text;
    this.resource_id = res_id;
    this.class_name = cls_name;
    this.content_desc = null;
    this.checkable = null;
    this.clickable = null;
    this.scrollable = null;
    this.focusable = null;
    this.long_clickable = null;
    this.enable = null;
    this.checked = null;
    this.selected = null;
    this.focused = null;
    this.parent = null;
    this.children = null;
    this.feature_type = FEATURE_NORMAL;
    this.confirm = 0;
    this.state_feature = null;
    this.state = 0;
  }

  public Feature(String text, String res_id, String cls_name, Boolean checked) {
    this.text = StringUtils.isBlank(text) ? null : text;
    this.resource_id = StringUtils.isBlank(res_id) ? null : res_id;
    this.class_name = StringUtils.isBlank(cls_name) ? null : cls_name;
    this.checked = checked;
    this.content_desc = null;
    this.checkable = null;
    this.clickable = null;
    this.scrollable = null;
    this.focusable = null;
    this.long_clickable = null;
    this.enable = null;
    this.selected = null;
    this.focused = null;
    this.parent = null;
    this.children = null;
    this.feature_type = FEATURE_NORMAL;
    this.confirm = 0;
    this.state_feature = null;
    this.state = 0;
  }

  /**
   * Unlike addChild, a null child is still stored as a list entry.
   */
  public Feature(String text, String res_id, String cls_name, Feature parent, Feature child) {
    this.text = text;
    this.resource_id = res_id;
    this.class_name = cls_name;
    this.content_desc = null;
    this.checkable = null;
    this.clickable = null;
    this.scrollable = null;
    this.focusable = null;
    this.long_clickable = null;
    this.enable = null;
    this.checked = null;
    this.selected = null;
    this.focused = null;
    this.parent = parent;
    this.children = new ArrayList<Feature>();
    this.children.add(child);
    this.feature_type = FEATURE_NORMAL;
    this.confirm = 0;
    this.state_feature = null;
    this.state = 0;
  }

  /**
   * Creates the list on first use, ignores null, and returns this so calls can be chained, e.g.
   * new Feature().addChild(a).addChild(b).
   */
  public Feature addChild(Feature child) {
    if (child != null) {
      if (this.children == null) {
        this.children = new ArrayList<Feature>();
      }
      this.children.add(child);
    }
    return this;
  }

  //获取递归的自身以及子节点中是否存在node
  private List<AccessibilityNodeInfo> scanChildrenForFeature(final AccessibilityNodeInfo node) {

    List<AccessibilityNodeInfo> listNode = new ArrayList<>();
    if (node == null) {
      return listNode;
    }

    int nodeCount = node.getChildCount();

    // The node passed in is never tested, only its descendants, each before its own subtree, so
    // results come in depth-first pre-order. A null child from getChild yields nothing, as equals
    // and the recursive call both reject null.
    for (int i = 0; i < nodeCount; i++) {
      AccessibilityNodeInfo info = node.getChild(i);
      if(this.equals(info)) {
        listNode.add(info);
      }
      listNode.addAll(scanChildrenForFeature(info));
    }
    return listNode;
  }

  //判断当前节点(以及所有子节点)是否与node相同
  public boolean equals(AccessibilityNodeInfo node) {
    if (node == null) {
      return false;
    }
    try {
      String tempText = "Null";
      if (text != null) {
        // Both sides are trimmed, so text " OK " matches a node showing "OK". A node with no text
        // yields null here and fails any non-null text constraint.
        tempText = (node.getText() == null) ? null : node.getText().toString().trim();
        if (!text.trim().equals(tempText)) {
          return false;
        }
      }
      if (resource_id != null) {
        // Same trimmed exact comparison for the view id; a node without one fails any set
        // resource_id.
        Boolean ret = resource_id.trim().equals((node.getViewIdResourceName() == null) ? null : node.getViewIdResourceName().trim());
        if (!ret) {
          return false;
        }
      }
      if (class_name != null) {
        // Compares against the full class name the node reports, e.g. android.widget.Button, not a
        // short name.
        Boolean ret = class_name.trim().equals((node.getClassName() == null) ? null : node.getClassName().toString().trim());
        if (!ret) {
          return false;
        }
      }
      if (content_desc != null) {
        if (!content_desc.trim().equals((node.getContentDescription() == null) ? null : node.getContentDescription().toString().trim())) {
          return false;
        }
      }
      if (checkable != null) {
        // Each Boolean check boxes the node's primitive flag and compares, so Boolean.TRUE only
        // matches true.
        if (!checkable.equals(node.isCheckable())) {
          return false;
        }
      }
      if (clickable != null) {
        if (!clickable.equals(node.isClickable())) {
          return false;
        }
      }
      if (scrollable != null) {
        if (!scrollable.equals(node.isScrollable())) {
          return false;
        }
      }
      if (focusable != null) {
        if (!focusable.equals(node.isFocusable())) {
          return false;
        }
      }
      if (long_clickable != null) {
        if (!long_clickable.equals(node.isLongClickable())) {
          return false;
        }
      }
      if (enable != null) {
        if (!enable.equals(node.isEnabled())) {
          return false;
        }
      }
      if (checked != null) {
        if (!checked.equals(node.isChecked())) {
          return false;
        }
      }
      if (selected != null) {
        if (!selected.equals(node.isSelected())) {
          return false;
        }
      }
      if (focused != null) {
        if (!focused.equals(node.isFocused())) {
          return false;
        }
      }
      if (parent != null) {
        // Recursive: the parent pattern's own parent and children are checked against the real
        // parent too. A node with no parent fails here because equals(null) returns false.
        if (!parent.equals(node.getParent())) {
          return false;
        }
      }

      // Every child pattern must match some node that findNode finds anywhere below node and whose
      // parent equals node, that is, a direct child. Patterns are checked independently, so two
      // patterns may be satisfied by the same child node.
      if (children != null && !children.isEmpty()) {
        for (Feature eachChild : children) {
          List<AccessibilityNodeInfo> childNodeList = eachChild.findNode(node);
          if (childNodeList == null || childNodeList.isEmpty()) {
            return false;
          }

          boolean find = false;
          AccessibilityNodeInfo foundChild = null;
          for (AccessibilityNodeInfo eachChildNode : childNodeList) {
            foundChild = eachChildNode;
            if (eachChild.equals(foundChild) && node.equals(foundChild.getParent())) {
              find = true;
              break;
            }
          }
          if (find == false) {
            return false;
          }
        }
      }

      return true;
    } catch (Exception e) {
      Log.i("OHLOG_Fea_eq", e.getMessage());
      e.printStackTrace();
      return false;
    }
  }

  public List<AccessibilityNodeInfo> findNode(final AccessibilityNodeInfo node) {
    List<AccessibilityNodeInfo> listNode = new ArrayList<>();
    if (node == null) {
      return listNode;
    }
    String myText = this.getText();
    String myResId = this.getResource_id();
    // A pattern with text or a view id uses the platform searches, which can return a superset;
    // every candidate is then rechecked with equals.
    if (myText != null || myResId != null) {
      List<AccessibilityNodeInfo> tempNodeList;
      listNode = new ArrayList<>();
      if (myText != null && myResId == null) {
        // findAccessibilityNodeInfosByText matches by case-insensitive containment, so pattern
        // text OK also returns a node reading Look; equals then drops it through its exact trimmed
        // comparison.
        tempNodeList = node.findAccessibilityNodeInfosByText(myText);
      } else if (myText == null && myResId != null) {
        tempNodeList = node.findAccessibilityNodeInfosByViewId(myResId);
      } else if (myText != null && myResId != null) {
        // Both set: the text hits are intersected with the view-id hits. Returning early when the
        // text search is empty skips the second search.
        tempNodeList = node.findAccessibilityNodeInfosByText(myText);
        if (tempNodeList == null || tempNodeList.isEmpty()) {
          return listNode;
        }
        tempNodeList.retainAll(node.findAccessibilityNodeInfosByViewId(myResId));
      } else {
        return listNode;
      }
      // An empty or null candidate list falls through and returns the empty list created above.
      if (tempNodeList != null && !tempNodeList.isEmpty()) {
        List<AccessibilityNodeInfo> realNodeList = new ArrayList<>();
        for (AccessibilityNodeInfo originFoundNode : tempNodeList) {
          if (this.equals(originFoundNode)) {
            realNodeList.add(originFoundNode);
          }
        }
        return realNodeList;
      }
    } else {
      // No text or id: search for the first descendant pattern that has one, then climb from each
      // hit toward the root to the nearest ancestor that matches this pattern.
      Feature searchableFeature = findSearchableChild();
      if (searchableFeature != null) {
        List<AccessibilityNodeInfo> tempNodeList = searchableFeature.findNode(node);
        if (tempNodeList != null && !tempNodeList.isEmpty()) {
          AccessibilityNodeInfo foundNode;
          for (AccessibilityNodeInfo tempNode : tempNodeList) {
            foundNode = tempNode;
            // The climb stops at the first match or at the search root, so the root itself can be
            // reported but nothing above it, and no matching ancestor beyond the first. Two hits
            // under the same ancestor add that ancestor twice, as duplicates are not removed.
            while (foundNode != null && !this.equals(foundNode) && !foundNode.equals(node)) {
              foundNode = foundNode.getParent();
            }
            if (this.equals(foundNode)) {
              listNode.add(foundNode);
            }
          }
        }
      } else {
        // No searchable descendant either: every node below the root is tested by a full scan, the
        // root itself excluded.
        listNode = scanChildrenForFeature(node);
        Log.i("OHLOG_findNode", "共找到" + this.toString() + listNode.size() + " 个");
      }
    }
    return listNode;
  }

  /**
   * 深度优先递归遍历寻找存在文本信息下有没有可以用来查找元素的孩子
   *
   * @return 返回是为了后面use a child to find this feature
   */
  Feature findSearchableChild() {
    if (children != null && !children.isEmpty()) {
      Feature tmpFea = null;
      // Depth-first: a child with non-empty text or resource id is returned at once; otherwise its
      // whole subtree is searched before the next sibling. Example: children [A with no text but a
      // child B with text, C with text] returns B, not C.
      for (Feature feat : children) {
        if ((feat.getText() != null && !feat.getText().isEmpty()) || (feat.getResource_id() != null && !feat.getResource_id
            ().isEmpty())) {
          return feat;
        } else {
          tmpFea = feat.findSearchableChild();
          if (tmpFea != null) return tmpFea;
        }
      }
    }

    return null;
  }

  /**
   * Unboxes feature_type, so a null set through setFeature_type makes this throw
   * NullPointerException.
   */
  public int getFeature_type() {
    return feature_type;
  }

  public Feature getState_feature() {
    return state_feature;
  }

  public String getText() {
    return text;
  }

  public String getResource_id() {
    return resource_id;
  }

  public String getClass_name() {
    return class_name;
  }

  public String getContent_desc() {
    return content_desc;
  }

  public Boolean getCheckable() {
    return checkable;
  }

  public Boolean getClickable() {
    return clickable;
  }

  public Boolean getFocusable() {
    return focusable;
  }

  public Boolean getScrollable() {
    return scrollable;
  }

  public Boolean getLong_clickable() {
    return long_clickable;
  }

  public Boolean getEnable() {
    return enable;
  }

  public Boolean getChecked() {
    return checked;
  }

  public Boolean getSelected() {
    return selected;
  }

  public Boolean getFocused() {
    return focused;
  }

  public Feature getParent() {
    return parent;
  }

  public List<Feature> getChildren() {
    return children;
  }

  /**
   * Values that StringUtils.isBlank flags become null, so they remove the constraint rather than
   * demand an empty text.
   */
  public void setText(String _text) {
    this.text = StringUtils.isBlank(_text) ? null : _text;
  }

  public void setResource_id(String _resource_id) {
    this.resource_id = StringUtils.isBlank(_resource_id) ? null : _resource_id;
  }

  public void setClass_name(String _class_name) {
    this.class_name = StringUtils.isBlank(_class_name) ? null : _class_name;
  }

  public void setContent_desc(String _content_desc) {
    this.content_desc = StringUtils.isBlank(_content_desc) ? null : _content_desc;
  }

  /**
   * 0 gives false, 1 gives true, and any other value, e.g. -1, gives null, which clears the
   * constraint.
   */
  public void setCheckable(int _checkable) {

    this.checkable = (_checkable == 0) ? Boolean.FALSE : ((1 == _checkable) ? Boolean.TRUE : null);
  }

  public void setClickable(int _clickable) {
    this.clickable = (_clickable == 0) ? Boolean.FALSE : ((1 == _clickable) ? Boolean.TRUE : null);
  }

  public void setFocusable(int _focusable) {
    this.focusable = (_focusable == 0) ? Boolean.FALSE : ((1 == _focusable) ? Boolean.TRUE : null);
  }

  public void setScrollable(int _scrollable) {
    this.scrollable = (_scrollable == 0) ? Boolean.FALSE : ((1 == _scrollable) ? Boolean.TRUE : null);
  }

  /**
   * Takes an Integer, so a null argument throws NullPointerException when unboxed for the == 0
   * test instead of clearing the constraint. The same holds for the Integer setters below.
   */
  public void setLong_clickable(Integer _long_clickable) {
    this.long_clickable = (_long_clickable == 0) ? Boolean.FALSE : ((1 == _long_clickable) ? Boolean.TRUE : null);
  }

  public void setEnable(Integer _enable) {
    this.enable = (_enable == 0) ? Boolean.FALSE : ((1 == _enable) ? Boolean.TRUE : null);
  }

  public void setChecked(Integer _checked) {
    Log.d("filterDeviceApp", "Feature : checked == "+_checked);
    this.checked = (_checked == 0) ? Boolean.FALSE : ((1 == _checked) ? Boolean.TRUE : null);
  }

  public void setSelected(Integer _selected) {
    this.selected = (_selected == 0) ? Boolean.FALSE : ((1 == _selected) ? Boolean.TRUE : null);
  }

  public void setFocused(Integer _focused) {
    this.focused = (_focused == 0) ? Boolean.FALSE : ((1 == _focused) ? Boolean.TRUE : null);
  }

  public void setState_feature(Feature state_feature) {
    this.state_feature = state_feature;
  }

  /**
   * Returns this for chaining; the parent pattern is stored by reference.
   */
  public Feature setParent(Feature parent) {
    this.parent = parent;
    return this;
  }

  /**
   * Stored by reference, so a caller who keeps the list can still change the children.
   */
  public void setChildren(ArrayList<Feature> children) {
    this.children = children;
  }

  @Override
  public String toString() {
    // Each non-null field contributes name:value followed by a comma; parent, children and
    // state_feature print recursively.
    String result = "{" +
        (text == null ? "" : ("text:" + text + ",")) +
        (resource_id == null ? "" : ("resource_id:" + resource_id + ",")) +
        (class_name == null ? "" : ("class_name:" + class_name + ",")) +
        (content_desc == null ? "" : ("content_desc:" + content_desc + ",")) +
        (checkable == null ? "" : ("checkable:" + checkable + ",")) +
        (clickable == null ? "" : ("clickable:" + clickable + ",")) +
        (scrollable == null ? "" : ("scrollable:" + scrollable + ",")) +
        (focusable == null ? "" : ("focusable:" + focusable + ",")) +
        (long_clickable == null ? "" : ("long_clickable:" + long_clickable + ",")) +
        (enable == null ? "" : ("enable:" + enable + ",")) +
        (checked == null ? "" : ("checked:" + checked + ",")) +
        (selected == null ? "" : ("selected:" + selected + ",")) +
        (focused == null ? "" : ("focused:" + focused + ",")) +
        (parent == null ? "" : ("parent:" + parent.toString() + ",")) +
        (children == null ? "" : ("child:" + children.toString() + ",")) +
        (state_feature == null ? "" : ("state_feature:" + state_feature.toString() + ",")) +
        (feature_type == null ? "" : ("feature_type:" + feature_type + ",")) +
        (state == null ? "" : ("state:" + state + ","));
    // Drops the trailing comma when any field was added. With only the defaults the result is
    // {feature_type:1,state:0}, and with every field null it is {}.
    if (result.length() > 1) {
      result = result.substring(0, result.length() - 1);
    }
    result += "}";

    return result;
  }
}
