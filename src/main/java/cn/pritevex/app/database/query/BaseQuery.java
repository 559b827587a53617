/*
 * Builds the parts of a SQL query: where conditions, GROUP BY and ORDER BY text, plus the table
 * name and result class read from annotations on the concrete subclass. where() records each
 * condition in a map. selection() turns the map's keys into a clause with "?" placeholders, and
 * selectionArgs() returns the values in the same key order, so read both with no where() call in
 * between. Mutators return this so calls can be chained.
 */
package cn.pritevex.app.database.query;

import cn.pritevex.app.database.entity.BaseQueryResult;
import cn.pritevex.app.database.entity.Table;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public abstract class BaseQuery {
	/**
	 * The key is column plus operator, so a repeated where() with the same pair replaces the
	 * earlier value instead of adding a condition.
	 */
	private HashMap<String, String> selections = new HashMap<String, String>();
	
	private String groupBy;
	private String orderBy;
	
	public Class<? extends BaseQueryResult> getResultClass() {
		// Null when the subclass carries no QueryResultEntity annotation.
		QueryResultEntity entity = this.getClass().getAnnotation(QueryResultEntity.class);
		if (entity != null)
			return entity.resultClass();
		
		return null;
	}
	
	public String getTableName() {
		Table annotation = this.getClass().getAnnotation(Table.class);
		if (annotation != null)
			return annotation.tableName();
		
		return "";
	}
	
	public BaseQuery groupBy(String columns) {
		groupBy = columns;
		
		return this;
	}
	
	public String groupBy() {
		return groupBy;
	}
	
	public BaseQuery having(String clause) {
		return this;
	}
	
	public String having() {
		return null;
	}
	
	public BaseQuery orderBy(String column, boolean asc) {
		// For example, orderBy("name", false) stores "name DESC", and each call replaces the
		// previous ordering.
		orderBy = column + (asc ? " ASC" : " DESC");
		
		return this;
	}
	
	public String orderBy() {
		return orderBy;
	}
	
	public String selection() {
		String selection = null;
		Set<String> keySet = selections.keySet();
		if (keySet.isEmpty()) {
			selection = null;
		} else {
			StringBuilder sb = new StringBuilder();
			
			Iterator<String> iter = keySet.iterator();
			// For example, where("a", "=", "1").where("b", ">", "2") yields "a=? and b>?" or the
			// reverse, since HashMap order decides.
			while (iter.hasNext()) {
				String key = iter.next();
				sb.append(key);
				sb.append("?");
				if (iter.hasNext())
					sb.append(" and ");
			}
			
			selection = sb.toString();
		}
		
		return selection;
	}
	
	public String[] selectionArgs() {
		String[] selectionArgs = null;
		Set<String> keySet = selections.keySet();
		if (keySet.isEmpty())
			selectionArgs = null;
		else {
			int size = keySet.size();
			selectionArgs = new String[size];
			// toArray follows the same key-set order that selection() iterated, so the i-th value
			// fills the i-th "?".
			String[] keys = keySet.toArray(new String[]{});
			for (int i=0; i<size; i++) {
				selectionArgs[i] = selections.get(keys[i]);
			}
		}
		
		return selectionArgs;
	}
	
	public BaseQuery where(String column, String op, String value) {
		// The operator is joined with no space, so "a" and "=" become the key "a=".
		selections.put(column + op, value);
		
		return this;
	}
}
