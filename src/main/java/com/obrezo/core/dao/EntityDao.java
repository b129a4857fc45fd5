/*
 * Contract for generic entity access driven by an entity class plus a statement name and parameter
 * object. It covers lookups by id or statement, saves and deletes, list and map queries, an
 * int-valued query, and paged queries. A paged query takes either an explicit start, count and
 * sort map, or a PageRequestInfo.
 */
package com.obrezo.core.dao;

import java.util.List;
import java.util.Map;

public interface EntityDao {
   <T> T selectById(final Class<T> entityClass,final String id);
   <T> T selectOne(final Class<T> entityClass,final Object param,final String statement);
   Map<String,Object> selectMap(final Class<?> entityClass,final Object param,final String statement);
    
   <T> void save(final BaseEntity entity);
   <T> void deleteById(final Class<T> entityClass,final String id);
   <T> void delete(final Class<T> entityClass,final Object param,final String statement);
   <T> void updateByStatment(final Class<T> entityClass, final Object param, final String statement);

   <T> List<T> select(final Class<T> entityClass,final Object param,final String statement);
   List<Map<String, Object>> selectListMap(final Class<?> entityClass, final Object param, final String statement);
   <T> int selectForInt(final Class<T> entityClass,final Object param,final String statement);

   <T> List<T> selectByPage(final Class<T> entityClass,final Object param,final String statement, int start, int count,Map<String,String> sortMap);
   <T> List<T> selectByPage(final Class<T> entityClass,final Object param,final String statement,PageRequestInfo pageRequest);
   
   /**
    * Map-returning forms of selectByPage, for rows that are not bound to an entity type.
    */
   List<Map<String,Object>> selectMapByPage(final Class<?> entityClass,final Object param,final String statement, int start, int count,Map<String,String> sortMap);
   List<Map<String,Object>> selectMapByPage(final Class<?> entityClass,final Object param,final String statement,PageRequestInfo pageRequest);

}
