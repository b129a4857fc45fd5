/*
 * Makes keys from random UUIDs with the dashes removed, giving 32 lowercase hex characters each.
 */
package com.obrezo.core.dao.imp;

import com.obrezo.core.dao.KeyGenerator;

import java.util.UUID;

/**
 * 以UUID生成32位的全局唯一主键。
 */
public class GUIDKeyGenerator implements KeyGenerator {

	public String getNextKeyId() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
