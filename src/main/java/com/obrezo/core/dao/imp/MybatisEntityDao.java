/*
 * Implements EntityDao on top of MyBatis. Primary-key lookups, inserts, updates and deletes go
 * through the injected EntityMapper. Named-statement queries, bulk updates and deletes go through
 * a SqlSessionTemplate, using a statement id built by getStatement from the entity class's
 * canonical name. The paging variants add the sort order to Map parameters under "gridOrderString"
 * and limit rows with RowBounds. Every named-statement method dereferences sqlSession, so
 * setSqlSession must be called before any of them is used.
 */
package com.obrezo.core.dao.imp;

import com.obrezo.core.dao.BaseEntity;
import com.obrezo.core.dao.EntityDao;
import com.obrezo.core.dao.KeyGenerator;
import com.obrezo.core.dao.PageRequestInfo;
import com.obrezo.core.utils.BeanToMapUtil;
import com.obrezo.mybatis.mapper.EntityMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.session.RowBounds;
import org.mybatis.spring.SqlSessionTemplate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * 功能：利用Mybatis提供的SQL Sesion类实现数据的持久化操作
 */
@Repository
public class MybatisEntityDao implements EntityDao {

    private static final Logger logger = LoggerFactory.getLogger(MybatisEntityDao.class);

    /**
     * Has no injection annotation and is filled only through setSqlSession; selectOne reaches it
     * through getSqlSession, while the other named-statement methods read the field directly.
     */
    private SqlSessionTemplate sqlSession;
    /**
     * Shared by every instance; save uses it only for entities whose id is blank.
     */
    private final static KeyGenerator keyGenerator = new GUIDKeyGenerator();
    /**
     * Serves the primary-key operations selectById, save and deleteById; the named statements
     * bypass it.
     */
    @Autowired
    private EntityMapper entityMapper;

    /**
     * 功能：根据id获取对象
     *
     * @param <T> 泛型对象
     * @param persistentObjectClass 映射类
     * @param id 主键id
     * @return 转换后的对象，未找到或转换失败时为null
     */
    @Override
    public <T> T selectById(Class<T> persistentObjectClass, String id) {
        // The mapper returns one row as a raw map, or null when no row matches the id.
        Map result = entityMapper.selectByPrimaryKey(persistentObjectClass, id);
        if (result != null) {
            try {
                // Copies the map's entries into a new instance of persistentObjectClass.
                return BeanToMapUtil.convertMap(persistentObjectClass, result);
            } catch (Exception ex) {
                // A failed conversion is logged here rather than thrown, so the caller gets the
                // same null as for a missing row.
                java.util.logging.Logger.getLogger(MybatisEntityDao.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return null;
    }

    /**
     * 功能：通过SQL文件中定义的语句，检索单个对象，一般用于多表视图的主表视图查询，物化视图查询，用于多表关联情况，或者本表查询
     *
     * @param <T> 通用类型
     * @param persistentObjectClass 对象实体类
     * @param parameters 参数
     * @param namedQuery SQL命名
     * @return 查询单个数据对象
     */
    @Override
    public <T> T selectOne(Class<T> persistentObjectClass, Object parameters, String namedQuery) {
        // Passing a null prefix means a blank namedQuery resolves to the class's own simple name;
        // for class com.x.User, "findOne" becomes "com.x.User.findOne" and blank becomes
        // "com.x.User.User".
        String statement = this.getStatement(persistentObjectClass, null, namedQuery);
        return this.getSqlSession().selectOne(statement, parameters);
    }

    /**
     * 功能：通过SQL文件中定义的语句，检索单个map，一般用于多表视图的主表视图查询，物化视图查询，用于多表关联情况，或者本表查询
     *
     * @param persistentObjectClass 表
     * @param parameters 参数
     * @param sqlMapId SQL命名查询
     * @return 结果器
     */
    @Override
    public Map<String, Object> selectMap(Class<?> persistentObjectClass, Object parameters, String sqlMapId) {
        String statement = this.getStatement(persistentObjectClass, null, sqlMapId);
        // The statement must yield a single row mapped to a Map; the row type is not checked here.
        return this.sqlSession.selectOne(statement, parameters);
    }

    /**
     * 功能：持久化某个实体对象，有id时更新，否则生成id后新增
     *
     * @param persistentObject 实体类对象
     */
    @Override
    public void save(BaseEntity persistentObject) {
        String id = persistentObject.getId();
        // isNotBlank treats null, "" and whitespace-only ids alike, so all of them take the insert
        // branch.
        if (StringUtils.isNotBlank(id)) {
            this.entityMapper.updateByPrimaryKey(persistentObject);
        } else {
            // The generated id is written onto the entity before the insert, so after the call the
            // caller's object carries its new key.
            persistentObject.setId(this.keyGenerator.getNextKeyId());
            this.entityMapper.insert(persistentObject);
        }
    }

    /**
     * 功能：通过主键删除实体
     *
     * @param <T> 通用类型
     * @param persistentObjectClass 实体类
     * @param id 主键id
     */
    @Override
    public <T> void deleteById(Class<T> persistentObjectClass, String id) {
        this.entityMapper.deleteByPrimaryKey(persistentObjectClass, id);
    }

    /**
     * 功能：通过传入的where集合，进行特定条件批量删除
     *
     * @param <T> 泛型对象
     * @param persistentObjectClass 实体类
     * @param parameters 参数
     * @param namedQuery SQL命名
     */
    @Override
    public <T> void delete(Class<T> persistentObjectClass, Object parameters, String namedQuery) {
        String statement = this.getStatement(persistentObjectClass, null, namedQuery);
        this.sqlSession.delete(statement, parameters);
    }

    /**
     * 功能：通过传入更新内容和where条件，进行批量修改
     *
     * @param <T> 通用类型
     * @param persistentObjectClass 实体类
     * @param parameters 数据
     * @param namedQuery 映射器【feild/where】
     */
    @Override
    public <T> void updateByStatment(Class<T> persistentObjectClass, Object parameters, String namedQuery) {
        String statement = this.getStatement(persistentObjectClass, null, namedQuery);
        this.sqlSession.update(statement, parameters);

    }

    /**
     * 功能：通过sql中定义的命名statement，进行获取数据list 用于多表关联情况，或者物化视图等复杂SQL, 若单表也可以用这种方式，只需要在xml中进行配置和where定义单表字断或者*
     *
     * @param <T> 通用类型
     * @param persistentObjectClass 实体类
     * @param parameters 传入参数
     * @param namedQuery 映射器
     * @return 范型枚举
     */
    @Override
    public <T> List<T> select(Class<T> persistentObjectClass, Object parameters, String namedQuery) {
        String statement = this.getStatement(persistentObjectClass, null, namedQuery);
        // Rows come back in whatever type the mapped statement declares; T is not checked against
        // them.
        return this.sqlSession.selectList(statement, parameters);
    }

    /**
     * 功能：通过sql中定义的命名statement，进行获取数据list 用于多表关联情况，或者物化视图等复杂SQL, 若单表也可以用这种方式，只需要在xml中进行配置和where定义单表字断或者*
     *
     * @param persistentObjectClass 实体类
     * @param parameters 传入参数
     * @param namedQuery 映射器
     * @return 范型枚举
     */
    @Override
    public List<Map<String, Object>> selectListMap(Class<?> persistentObjectClass, Object parameters, String namedQuery) {
        String statement = this.getStatement(persistentObjectClass, null, namedQuery);
        // Raw list, because elements are only cast to Map one by one below; a statement whose rows
        // are not maps makes that cast throw ClassCastException.
        List list = this.sqlSession.selectList(statement, parameters);
        List<Map<String, Object>> res = new ArrayList<Map<String, Object>>();
        // A null list from the session yields an empty list, so callers never receive null.
        if (list != null) {
            for (Object vo : list) {
                Map<String, Object> map = (Map<String, Object>) vo;
                res.add(map);
            }
        } else {
            return res;
        }
        return res;
    }

    /**
     * 功能：查询总记录数
     *
     * @param <T> 泛型
     * @param persistentObjectClass 实体类
     * @param parameters 查询参数
     * @param namedQuery 映射器或者全部查询全字段
     * @return 总记录条数
     */
    @Override
    public <T> int selectForInt(Class<T> persistentObjectClass, Object parameters, String namedQuery) {
        // Stays 0 when the statement returns no row.
        int returnInt = 0;
        String statement = this.getStatement(persistentObjectClass, null, namedQuery);
        Object intObj = this.sqlSession.selectOne(statement, parameters);
        if (intObj != null) {
            // The statement's result type must be Integer; a row of another numeric type, such as
            // Long, fails this cast.
            returnInt = (Integer) intObj;
        }
        return returnInt;
    }

    /**
     * 功能：分页查询，排序集合拼接后以gridOrderString放入Map类型的参数中
     *
     * @param <T> 对象类型
     * @param persistentObjectClass 实体类
     * @param parameters 参数
     * @param namedQuery 命名SQL参数
     * @param searchFrom 查询起始
     * @param maxResultCount 最大返回条数
     * @param orderMap 排序集合
     * @return 查询结果list
     */
    @Override
    public <T> List<T> selectByPage(Class<T> persistentObjectClass, Object parameters, String namedQuery, int searchFrom, int maxResultCount, Map<String, String> orderMap) {
        String statement = this.getStatement(persistentObjectClass, null, namedQuery);
        String orderString = this.getOrderString(orderMap);
        // A null parameter becomes an empty map so the sort order still has somewhere to go.
        if (parameters == null) {
            parameters = new HashMap();
        }
        // Only Map parameters can carry the order string; a bean parameter is passed on unchanged
        // and the sort is dropped, as it is when orderMap yields an empty string.
        if (parameters instanceof Map && StringUtils.isNoneBlank(orderString)) {
            ((Map) parameters).put("gridOrderString", orderString);
        }

        // searchFrom is the row offset and maxResultCount the row limit; for example, offset 20
        // and limit 10 returns rows 21 to 30 of the statement's result.
        return this.sqlSession.selectList(statement, parameters, new RowBounds(searchFrom, maxResultCount));
    }

    @Override
    public <T> List<T> selectByPage(Class<T> persistentObjectClass, Object parameters, String namedQuery, PageRequestInfo pageRequestInfo) {
        // Unpacks the page request as start offset, row count and sort map, then uses the
        // int-based overload.
        return this.selectByPage(persistentObjectClass, parameters, namedQuery, pageRequestInfo.getStart(), pageRequestInfo.getCount(), pageRequestInfo.getSortMap());
    }

    /**
     * 功能：根据排序info，获取map
     *
     * @param persistentObjectClass 实体类
     * @param parameters 参数
     * @param namedQuery sql命名或者全部字段
     * @param searchFrom 查询开始
     * @param maxResultCount 查询结果数
     * @param orderMap 排序map
     * @return map集合
     */
    @Override
    public List<Map<String, Object>> selectMapByPage(Class<?> persistentObjectClass, Object parameters, String namedQuery, int searchFrom, int maxResultCount, Map<String, String> orderMap) {
        // Same as selectByPage, except that rows are returned as maps; the statement must map its
        // results to Map.
        String statement = this.getStatement(persistentObjectClass, null, namedQuery);
        String orderString = this.getOrderString(orderMap);
        if (parameters == null) {
            parameters = new HashMap();
        }
        if (parameters instanceof Map && StringUtils.isNoneBlank(orderString)) {
            ((Map) parameters).put("gridOrderString", orderString);
        }

        return this.sqlSession.selectList(statement, parameters, new RowBounds(searchFrom, maxResultCount));
    }
    /**
     * 功能：根据排序info，获取map
     *
     * @param persistentObjectClass 实体类
     * @param parameters 参数
     * @param namedQuery sql命名或者全部字段
     * @param pageRequestInfo 分页info
     * @return map集合
     */
    @Override
    public List<Map<String, Object>> selectMapByPage(Class<?> persistentObjectClass, Object parameters, String namedQuery, PageRequestInfo pageRequestInfo) {
        // Unpacks start, count and sort map in the same way as the typed selectByPage overload.
        return this.selectMapByPage(persistentObjectClass, parameters, namedQuery, pageRequestInfo.getStart(), pageRequestInfo.getCount(), pageRequestInfo.getSortMap());
    }

    /**
     * Joins each column/direction pair as "key value", separated by commas, in the map's iteration
     * order; pairs with a blank direction are skipped. For example, {name=asc, age=} gives "name
     * asc" and {a=desc, b=asc} gives "a desc,b asc"; a null map gives "".
     */
    private String getOrderString(Map<String, String> orderMap) {
        String ordersString = "";
        if (orderMap != null) {
            List<String> orderList = new ArrayList();
            for (String key : orderMap.keySet()) {
                String value = orderMap.get(key);
                if (StringUtils.isNotBlank(value)) {
                    orderList.add(key + " " + value);
                }
            }

            ordersString = StringUtils.join(orderList, ",");
            return ordersString;
        } else {
            return ordersString;
        }
    }

    /**
     * Builds the MyBatis statement id as the class's canonical name, a dot, and then either the
     * given statement name or, when that is blank, prefix plus the class's simple name. Every
     * caller in this class passes a null prefix, which defaultString turns into "".
     */
    private String getStatement(Class<?> persistentObjectClass, String prefix, String statement) {
        if (StringUtils.isBlank(statement)) {
            String className = persistentObjectClass.getSimpleName();
            statement = persistentObjectClass.getCanonicalName() + "." + StringUtils.defaultString(prefix) + className;
        } else {
            statement = persistentObjectClass.getCanonicalName() + "." + statement;
        }

        logger.debug("SQL映射器文件执行句柄 = " + statement);
        return statement;
    }

    public SqlSessionTemplate getSqlSession() {
        return this.sqlSession;
    }

    public void setSqlSession(SqlSessionTemplate sqlSession) {
        this.sqlSession = sqlSession;
    }
}
