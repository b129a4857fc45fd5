/*
 * Reads column descriptions for a table name or a SELECT statement. The input becomes a one-page
 * query run through the shared JdbcTemplate, and the query's result-set metadata yields one
 * ColumnModel per column. Column remarks are then looked up through JDBC DatabaseMetaData for
 * every table seen in that metadata and attached as comments. The paging syntax comes from the
 * PageHelper dialect named by the injected dbType.
 */
package com.obrezo.core.dao;

import com.github.pagehelper.Dialect;
import com.github.pagehelper.parser.Parser;
import com.github.pagehelper.parser.impl.AbstractParser;
import com.obrezo.core.dao.model.ColumnModel;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.rowset.SqlRowSet;
import org.springframework.jdbc.support.rowset.SqlRowSetMetaData;
import org.springframework.stereotype.Service;

@Service("dBMetaDataService")
public class DBMetaDataService {
	
	static Logger logger = LoggerFactory.getLogger(DBMetaDataService.class);

	@Autowired
	JdbcTemplate jdbcTemplate;
	@Resource(name = "dbType")
	private String dbType;
	
	/**
	 * True when the whole text, ignoring case and across line breaks, has the form select … from
	 * …; for example "SELECT id FROM t" matches, while "t" does not.
	 */
	public static boolean isSql(String sql)
	{
		return sql.matches("(?is)^select(\\s)+(.)+(\\s)+from(\\s)+(.)+$");
	}
	/**
	 * Wraps a bare table name, so "t" becomes "select * from t"; text that already passes isSql is
	 * returned unchanged.
	 */
	public static String toSql(String sql)
	{
		if(isSql(sql))
		{
			return sql;
		}
		return "select * from " + sql;
	}
	public List<ColumnModel> loadColumn(String sql) throws SQLException
	{
		if(isSql(sql))
		{
			return this.loadColumnBySQL(sql);
		}
		return this.loadColumnByTableName(sql);
	}
	public List<ColumnModel> loadColumnByTableName(String tableName) throws SQLException
	{
		return this.loadColumnBySQL("select * from " + tableName);
	}
	public List<ColumnModel> loadColumnBySQL(String sql) throws SQLException
	{
		// dbType must equal a Dialect constant name, or valueOf throws IllegalArgumentException.
		Dialect dialect = Dialect.valueOf(dbType);
		Parser parser = AbstractParser.newParser(dialect);
		// Adds the dialect's paging clause with two placeholders, which are bound below to 0 and
		// 1, so only a small window is fetched; only the metadata is used, never the rows.
		sql=parser.getPageSql(sql);
		logger.info(sql);
		Set<String> tableSet=new HashSet<String>();
		List<ColumnModel> columns = new ArrayList<ColumnModel>();	
		SqlRowSet sqlRowSet = jdbcTemplate.queryForRowSet(sql, new Object[]{0,1});		
		SqlRowSetMetaData sqlRsmd = sqlRowSet.getMetaData();		
		
		ColumnModel column = null;
		int columnCount = sqlRsmd.getColumnCount();
		for (int i = 1; i <= columnCount; i++) {
			tableSet.add(sqlRsmd.getTableName(i));
			column=new ColumnModel();
			column.setTableName(sqlRsmd.getTableName(i));
			column.setColumnType(sqlRsmd.getColumnTypeName(i));
			column.setName(sqlRsmd.getColumnName(i));
			column.setLabel(sqlRsmd.getColumnLabel(i));
			columns.add(column);
		}
		Connection con = null;
		// Keys have the form "table:column" and match case-insensitively, so names reported in
		// different case by the two metadata sources still match.
		Map<String,String> map=new CaseInsensitiveMap();
		try {
			con = jdbcTemplate.getDataSource().getConnection();
			DatabaseMetaData metaData = con.getMetaData();
			// Each distinct table is queried only once, because the set filled above removes
			// duplicates.
			for(String tableName:tableSet){
				ResultSet rs = metaData.getColumns(null, null, tableName, null);
				while (rs.next()) {
					if (StringUtils.isNotBlank(rs.getString("REMARKS"))) {
						map.put(tableName + ":" + rs.getString("COLUMN_NAME"), rs.getString("REMARKS"));
					}
				}
				rs.close();
			}
		} catch (Exception ex) {
			// A failure while reading remarks is only logged; the columns are still returned,
			// without comments.
			logger.error(ex.getMessage(),ex);
		} finally {
			if (con != null) {
				con.close();
			}
		}
		if(map!=null && map.size()>0)
		{
			for(ColumnModel col:columns)
			{
				// A column with no recorded remark gets a null comment.
				String remarks=map.get(col.getTableName() + ":" + col.getName());
				col.setComment(remarks);
			}
			return columns;
			
		}else
		{
			return columns;
		}
		
	}
}
