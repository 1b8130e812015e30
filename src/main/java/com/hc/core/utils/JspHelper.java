/*
 * Builds HTML fragments for JSP pages and converts loosely typed values. Select and option markup
 * is put together by string concatenation from arrays, comma lists or a number range, and an entry
 * is marked selected where its value matches. Dot-separated tree ids give an indentation prefix,
 * text is escaped for display, and the getters turn null, empty or sentinel input into zero, an
 * empty string or null. sumTreeData writes column totals of child rows into a root row in place.
 * The class keeps no mutable state.
 */
package com.hc.core.utils;

import java.sql.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JspHelper {

    public final static int[] yearArray = new int[]{2005, 2006, 2007, 2008, 2009, 2010, 2011, 2012, 2013, 2014, 2015, 2016, 2017, 2018, 2019, 2020};
    public final static String SELECTOPTION = "<option value='{0}' >{1}</option>\n";

    /**
     * Template with the value at {0}, the text at {1} and extra attributes at {2}; the
     * placeholders are left for the caller to fill.
     */
    public final static String SELECT_OPTION = "<option value='{0}' {2}>{1}</option>\n";

    /**
     * Counts dot-separated segments: an empty id gives 0, "7" gives 1, "1.2.3" gives 3.
     */
    private static int getLevel(String treeid) {
        if (StringHelper.isEmpty(treeid)) {
            return 0;
        }
        if (treeid.indexOf(".") == -1) {
            return 1;
        }
        return treeid.split("\\.").length;
    }
    
    /**
     * 生成一个数字下拉框，选项从 startNo 到 endNo，thisNo 为选中项
     */
    public static String getSelectArea(String fieldName ,String changeEvent ,int startNo,int endNo,int thisNo){
    	
    	String s = "<select name=\"" +fieldName + "\">";
    	// changeEvent is pasted into the tag verbatim, so it must be a complete attribute such as
    	// an onchange handler.
    	if(!StringHelper.isEmpty(changeEvent))
    		s = "<select name=\"" +fieldName + "\" "+changeEvent+">";
    	
    	// The range is inclusive: 1 to 3 with thisNo 2 gives options 1, 2 (selected) and 3. If
    	// startNo is greater than endNo, the select is empty.
    	for(int i=startNo;i <= endNo;i++){
    		if(i == thisNo){
    			s += "<option value=\""+ i +"\" selected>"+i +"</option>";
    		}else{
    			s += "<option value=\""+ i +"\">"+i +"</option>";
    		}
    	}
    	s += "</select>";
    	return s;
    }
    

    /**
     * 
     * @param spaceStr :如果spaceStr不传或传empty，默认用两个nbsp分割
     * @return
     */
    public static String getLevelStr(String treeid, String spaceStr) {
        return getLevelStr(getLevel(treeid), spaceStr);
    }

    /**
     * 
     * @param level :层级，0级、1级、..
     * @param spaceStr :如果spaceStr不传或传empty，默认用两个nbsp分割
     * @return String  example：JspHelper.getLevelStr(getLevel("1.2.3"),"-|")//返回-|-|
     */
    private static String getLevelStr(int level, String spaceStr) {
        // -  或 -|  根据文本框的宽度修改
        String levelStr = "";
        if (level == 0)
            return levelStr;
        if (StringHelper.isEmpty(spaceStr)) {
            spaceStr = "&nbsp;&nbsp;";
        }
        // Skipping i == 0 appends spaceStr level - 1 times, so level 1 gives "" and level 2 with
        // the default gives two &nbsp; entities.
        for (int i = 0; i <= level - 1; i++) {
            if (i > 0){
                levelStr += spaceStr;
            }
        }
        return levelStr;
    }

    public static String FormatOutPutString(String content) {
        // & is escaped first so the & inside the entities added later is not escaped again. <br/>
        // and &nbsp; come after the < and > escapes, so they stay as markup: "a <b>" becomes
        // "a&nbsp;&lt;b&gt;".
        content = StringHelper.findAndReplace(content, "&", "&amp;");
        content = StringHelper.findAndReplace(content, "<", "&lt;");
        content = StringHelper.findAndReplace(content, ">", "&gt;");
        content = StringHelper.findAndReplace(content, "\"", "&quot;");
        content = StringHelper.findAndReplace(content, "\n", "<br/>");
        content = StringHelper.findAndReplace(content, " ", "&nbsp;");
        return content;
    }

    public static String getOptionString(String[] names, String[] values, String selectValue) {
        if(null==names||names.length<1)
            return "";
        String s = "";
        for (int i = 0; i < names.length; i++) {
            // selectValue must not be null because equals is called on it, and values must be at
            // least as long as names. Every entry whose value matches gets selected.
            if (selectValue.equals(values[i])) {
                s += "<option value=\"" + values[i] + "\" selected>"
                        + names[i] + "</option>\n";
            } else {
                s += "<option value=\"" + values[i] + "\">" + names[i]
                        + "</option>\n";
            }
        }
        return s;
    }

    public static String getOptionName(String[] names, String[] values, String selectValue) {
        String name = "";
        if (StringHelper.isEmpty(selectValue)) {
            return name;
        }
        // The first matching value wins, and names must reach that index.
        for (int i = 0; i < values.length; i++) {
            if (selectValue.equals(values[i])) {
                name = names[i];
                break;
            }
        }
        return name;
    }

    public static String getOptionString(String names, String values, String selectValue) {
        // Both lists are paired by position: names "A,B", values "1,2" and selectValue "2" give
        // option B selected.
        String[] id = StringHelper.stringToStringArray(values, ",");
        String[] name = StringHelper.stringToStringArray(names, ",");
        return getOptionString(name, id, selectValue);
    }


    public static String getOptionSelectedString(String name, String value,
                                                 String selectedValue) {
        String sel = "";
        // Matching ignores case, an empty value is never selected, and value must not be null.
        if ((!value.equals("")) && value.equalsIgnoreCase(selectedValue)) {
            sel += "<option value=\"" + value + "\" selected>" + name
                    + "</option>\n";
        } else {
            sel += "<option value=\"" + value + "\">" + name + "</option>\n";
        }

        return sel;
    }

    public static String getString(Object s) {
        if (s == null)
            return "";
        return String.valueOf(s);
    }

    public static double getDouble(Object s) {
        // equals only matches a boxed Double equal to Double.MIN_VALUE, which acts as a null
        // marker here. Other input goes through its text, so non-numeric text throws
        // NumberFormatException.
        if (s == null || "".equals(s) || s.equals(Double.MIN_VALUE)) {
            return 0.00D;
        }
        return Double.valueOf(String.valueOf(s)).doubleValue();
    }

    public static Date getDate(String s) {
        if (s == null || "".equals(s)) {
            return null;
        }
        // java.sql.Date.valueOf accepts yyyy-[m]m-[d]d and throws IllegalArgumentException for
        // anything else.
        return Date.valueOf(s);
    }

    public static int getInteger(Object s) {
        // Only an Integer object equal to Integer.MIN_VALUE counts as the marker; a Long holding
        // the same number does not.
        if (s == null || "".equals(s) || s.equals(Integer.MIN_VALUE))
            return 0;
        return Integer.valueOf(String.valueOf(s)).intValue();
    }

    public static Long getLong(Object s) {
        if (s == null || "".equals(s) || s.equals(Long.MIN_VALUE))
            return 0l;
        return Long.valueOf(String.valueOf(s));
    }

    public static Float getFloat(Object s) {
        if (s == null || "".equals(s) || s.equals(Float.MIN_VALUE))
            return 0f;
        return Float.valueOf(String.valueOf(s));
    }

    /**
     * dataColumn[0] names the id key, dataColumn[1] names the parent key, and the rest name the
     * columns to sum. Rows {id 1, pid null}, {id 2, pid 1, amt 5} and {id 3, pid 1, amt 7} with
     * columns {"id","pid","amt"} leave amt 12.0 on the first row. The same list is returned,
     * changed in place.
     */
    public static List<Map> sumTreeData(List<Map> dataList,String[] dataColumn){
        
        Map map = new HashMap();
        // Roots are recorded first so that a child listed before its root is still counted.
        for (Map dataMap : dataList) {
            if (dataMap.containsKey(dataColumn[1]) && dataMap.get(dataColumn[1]) == null) {
                map.put(dataMap.get(dataColumn[0]), dataMap.get(dataColumn[0]));
                map.put("parent", dataMap);
            }
        }
        for(int j =2;j<dataColumn.length;j++){
            Double total =0.0;
            for(int i =0;i<dataList.size();i++){
               Map dataMap = dataList.get(i);
               Set set = dataMap.keySet();
               Iterator iterator = set.iterator();
               while(iterator.hasNext()){
                   Object object = iterator.next();
                   if(object.equals(dataColumn[1])){
                       // parentId节点
                       if(dataMap.get(object)==null){
                           // A row with a null parent value is a root, recorded by the pass above;
                           // the last such row receives the totals.
                           break; 
                       } 
                   }
                   Set parentSet = map.keySet();
                   Iterator parentIterator =  parentSet.iterator();
                   while(parentIterator.hasNext()){
                       Object object1 = parentIterator.next();
                       // 相等
                       if(map.get(object1).equals(dataMap.get(dataColumn[1])) && object.equals(dataColumn[1])){
                           total = total+Double.valueOf(dataMap.get(dataColumn[j])+"");
                       }
                   }
                   
               }
               
            }
            // The total is stored as a Double. Without any root row, the sums are computed but
            // written nowhere.
            Map m= (Map)map.get("parent");
            if (m != null) {
                m.put(dataColumn[j], total);
            }
            
        }
        return dataList;
        
    }

}
