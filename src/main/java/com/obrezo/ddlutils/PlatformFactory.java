/*
 * Picks a Platform by asking a live connection for the database product name.
 */
package com.obrezo.ddlutils;

import com.obrezo.ddlutils.platform.MySqlPlatform;

import javax.sql.DataSource;

import org.springframework.jdbc.core.ConnectionCallback;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 按连接的数据库产品名选择数据库平台。
 */
public class PlatformFactory {

	public static Platform createNewPlatformInstance(DataSource dataSource) {
		String product = new JdbcTemplate(dataSource)
				.execute((ConnectionCallback<String>) con -> con.getMetaData().getDatabaseProductName());
		// Case-insensitive match anywhere in the name, so MySQL and MariaDB both get
		// MySqlPlatform; any other product throws.
		if (product.matches("(?i).*(mysql|mariadb).*")) {
			return new MySqlPlatform(dataSource);
		}
		throw new IllegalArgumentException("No platform for the database " + product);
	}
}
