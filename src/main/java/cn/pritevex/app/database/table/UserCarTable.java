/*
 * Empty abstract subclass of BaseColumn declaring no columns or methods.
 */
package cn.pritevex.app.database.table;

import cn.pritevex.app.database.BaseColumn;

public abstract class UserCarTable extends BaseColumn {
}
