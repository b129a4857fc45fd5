/*
 * Base class for JDBC-backed DAOs. It holds the injected JdbcTemplate and dbType and offers
 * queries with named parameters. Its paged query uses the PageHelper dialect for dbType to derive
 * both a count query and a page query.
 */
package com.obrezo.core.dao.imp;

import com.github.pagehelper.Dialect;
import com.github.pagehelper.Page;
import com.github.pagehelper.parser.Parser;
import com.github.pagehelper.parser.impl.AbstractParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

public abstract class JdbcSqlDao {
	static Logger logger = LoggerFactory.getLogger(JdbcSqlDao.class);
	@Resource(name = "jdbcTemplate")
	private JdbcTemplate jdbcTemplate;
	@Resource(name = "dbType")
	private String dbType;

	/**
	 * Runs the page query, then the count query, with the same parameter map, which gains pageNo
	 * and pageSize entries; a map passed in by the caller is changed in place. The Page gets the
	 * total, and gets rows only when that total is positive.
	 */
	public Page getPage(int pageNo, int pageSize, String sql, Map<String, Object> paraMap) {
		Dialect dialect = Dialect.valueOf(dbType);
		Parser parser = AbstractParser.newParser(dialect);
		String totalSql = parser.getCountSql(sql);
		// Rewrites the dialect's positional "?,?" pair as :pageNo,:pageSize so both values bind by
		// name; page SQL without that exact text keeps its question marks.
		String pageSql = parser.getPageSql(sql).replace("?,?", ":pageNo,:pageSize");
		if (paraMap == null) {
			paraMap = new HashMap<String, Object>();
		}
		paraMap.put("pageNo", pageNo);
		paraMap.put("pageSize", pageSize);
		@SuppressWarnings("rawtypes")
		List list = queryForList(pageSql, paraMap);
		int totalCount = queryForInt(totalSql, paraMap);
		Page p = new Page(pageNo, pageSize);
		p.setTotal(totalCount);
		if (totalCount > 0 && list != null && list.size() > 0) {
			p.addAll(list);
		}
		return p;
	}

	public List queryForList(final String sql, final Map parameter, final RowMapper rowMap) {
		// Each call builds a new NamedParameterJdbcTemplate over the same data source.
		NamedParameterJdbcTemplate template = new NamedParameterJdbcTemplate(jdbcTemplate.getDataSource());
		return template.query(sql, parameter, rowMap);
	}

	@SuppressWarnings("unchecked")
	public List queryForList(final String sql, final Map parameter) {
		NamedParameterJdbcTemplate template = new NamedParameterJdbcTemplate(jdbcTemplate.getDataSource());
		return template.queryForList(sql, parameter);
	}

	@SuppressWarnings("unchecked")
	public int queryForInt(final String sql, final Map parameter) {
		NamedParameterJdbcTemplate template = new NamedParameterJdbcTemplate(jdbcTemplate.getDataSource());
		return template.queryForObject(sql, parameter, Integer.class);
	}

	public int update(final String sql) {
		return jdbcTemplate.update(sql);
	}

	public JdbcTemplate getJdbcTemplate() {
		return jdbcTemplate;
	}

	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	public String getDbType() {
		return dbType;
	}

	public void setDbType(String dbType) {
		this.dbType = dbType;
	}

}
