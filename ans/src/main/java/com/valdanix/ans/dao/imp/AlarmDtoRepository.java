/*
 * Builds JPA Criteria queries that pair each alarm record with its alarm type by matching tenant
 * id and code, then project each pair into AlarmDto. The current-alarm queries keep undisposed
 * alarms. The history queries keep disposed alarms whose createTime falls in a window. Each list
 * query has a count query built from the same predicates, so a caller can page through the rows
 * and report a total. Every method runs through the one injected EntityManager and keeps no other
 * state.
 */
package com.valdanix.ans.dao.imp;

import com.google.common.collect.Lists;
import com.valdanix.ans.dao.IAlarmDtoRepository;
import com.valdanix.ans.dto.AlarmDto;
import com.valdanix.ans.entity.AlarmModel;
import com.valdanix.ans.entity.AlarmTypeModel;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Repository;

/**
 * Lazy makes Spring create this repository bean on first use instead of at context startup.
 */
@Lazy
@Repository
public class AlarmDtoRepository implements IAlarmDtoRepository {

	/**
	 * Injected by the JPA container; every query in this class is built and run through it.
	 */
	@PersistenceContext
	private EntityManager entityManager;

	@Override
	public List<AlarmDto> findCurrentAlarm(String tenantId, List<String> alarmCodes, int pageIndex,
			int pageSize) {
		CriteriaBuilder criteriaBuilder = entityManager.getCriteriaBuilder();
		CriteriaQuery<AlarmDto> criteriaQuery = criteriaBuilder.createQuery(AlarmDto.class);
		Root<AlarmModel> root = criteriaQuery.from(AlarmModel.class);
		// The two roots have no explicit join, so they form a cross product of alarms and types.
		// The equality predicates below cut it down to matching pairs: an alarm whose tenant and
		// code match no type is left out, and an alarm matching two types appears twice.
		Root<AlarmTypeModel> typeRoot =criteriaQuery.from(AlarmTypeModel.class);
		List<Predicate> predicateList = Lists.newArrayList();
		predicateList.add(criteriaBuilder.equal(root.get("tenantId").as(String.class), typeRoot.get("tenantId")));
		// Only undisposed alarms count as current; the history methods test for true here.
		predicateList.add(criteriaBuilder.equal(root.get("isDisposed").as(boolean.class), false));
		predicateList.add(criteriaBuilder.equal(root.get("alarmCode").as(String.class), typeRoot.get("code")));
		predicateList.add(criteriaBuilder.equal(root.get("tenantId").as(String.class), tenantId));
		// A null or empty code list adds no filter, so alarms of every code for the tenant are
		// returned.
		if(alarmCodes != null && alarmCodes.size() > 0) {
			predicateList.add(root.get("alarmCode").as(String.class).in(alarmCodes.toArray()));
		}
		criteriaQuery = criteriaQuery.where(predicateList.toArray(new Predicate[predicateList.size()]));
		// With AlarmDto as the result class, JPA builds each row through an AlarmDto constructor
		// whose parameters match these ten selections in this order, so reordering or adding a
		// selection needs a matching constructor.
		criteriaQuery = criteriaQuery.multiselect(root.get("id"),root.get("createTime"), typeRoot.get("name"), root.get("description"), 
				root.get("disposeTime"), root.get("alarmCode"), typeRoot.get("disposeAdvice"), root.get("alarmSource"),
				root.get("disposeDesc"), typeRoot.get("targets"));
		
		Query query = entityManager.createQuery(criteriaQuery);
		query.setMaxResults(pageSize);
		// pageIndex is 1-based: pageIndex 3 with pageSize 10 skips 20 rows and returns up to 10.
		// pageIndex 0 gives a negative offset, which JPA rejects with IllegalArgumentException.
		query.setFirstResult((pageIndex - 1)*pageSize);
		return query.getResultList();
	}

	@Override
	public long findCurrentCount(String tenantId, List<String> alarmCodes) {
		CriteriaBuilder criteriaBuilder = entityManager.getCriteriaBuilder();
		// raw type: the query is created for AlarmDto but selects a count
		CriteriaQuery criteriaQuery = criteriaBuilder.createQuery(AlarmDto.class);
		Root<AlarmModel> root = criteriaQuery.from(AlarmModel.class);
		Root<AlarmTypeModel> typeRoot =criteriaQuery.from(AlarmTypeModel.class);
		List<Predicate> predicateList = Lists.newArrayList();
		// These predicates must stay identical to findCurrentAlarm's, or the total stops matching
		// the rows that paging walks through.
		predicateList.add(criteriaBuilder.equal(root.get("tenantId").as(String.class), typeRoot.get("tenantId")));
		predicateList.add(criteriaBuilder.equal(root.get("isDisposed").as(boolean.class), false));
		predicateList.add(criteriaBuilder.equal(root.get("alarmCode").as(String.class), typeRoot.get("code")));
		predicateList.add(criteriaBuilder.equal(root.get("tenantId").as(String.class), tenantId));
		if(alarmCodes != null && alarmCodes.size() > 0) {
			predicateList.add(root.get("alarmCode").as(String.class).in(alarmCodes.toArray()));
		}
		// Swapping the projection for a count of alarm ids makes the query return one number; an
		// alarm matched by two types is counted twice, as it is listed twice.
		criteriaQuery = criteriaQuery.where(predicateList.toArray(new Predicate[predicateList.size()])).select(criteriaBuilder.count(root.get("id")));
		
		Query query =  entityManager.createQuery(criteriaQuery);
		
		// The single result comes back as an untyped Object, so it is turned into text and parsed
		// back into a primitive long.
		return Long.parseLong(String.valueOf(query.getSingleResult()));
	}

	@Override
	public List<AlarmDto> findHistoryAlarm(String tenantId, List<String> alarmCodes, long beginTime, long endTime,
			int pageIndex, int pageSize) {
		CriteriaBuilder criteriaBuilder = entityManager.getCriteriaBuilder();
		CriteriaQuery<AlarmDto> criteriaQuery = criteriaBuilder.createQuery(AlarmDto.class);
		Root<AlarmModel> root = criteriaQuery.from(AlarmModel.class);
		Root<AlarmTypeModel> typeRoot =criteriaQuery.from(AlarmTypeModel.class);
		List<Predicate> predicateList = Lists.newArrayList();
		
		predicateList.add(criteriaBuilder.equal(root.get("isDisposed").as(boolean.class), true));
		predicateList.add(criteriaBuilder.equal(root.get("tenantId").as(String.class), typeRoot.get("tenantId")));
		predicateList.add(criteriaBuilder.equal(root.get("alarmCode").as(String.class), typeRoot.get("code")));
		predicateList.add(criteriaBuilder.equal(root.get("tenantId").as(String.class), tenantId));
		if(alarmCodes != null && alarmCodes.size() > 0) {
			predicateList.add(root.get("alarmCode").as(String.class).in(alarmCodes.toArray()));
		}
		// The window is half-open: with beginTime 1000 and endTime 2000, an alarm created at 1000
		// is kept and one created at 2000 is not, so adjacent windows never share an alarm.
		predicateList.add(criteriaBuilder.greaterThanOrEqualTo(root.get("createTime").as(Long.class), beginTime));
		predicateList.add(criteriaBuilder.lessThan(root.get("createTime").as(Long.class), endTime));
		
		criteriaQuery = criteriaQuery.where(predicateList.toArray(new Predicate[predicateList.size()]));
		criteriaQuery = criteriaQuery.multiselect(root.get("id"),root.get("createTime"), typeRoot.get("name"), root.get("description"), 
				root.get("disposeTime"), root.get("alarmCode"), typeRoot.get("disposeAdvice"), root.get("alarmSource"),
				root.get("disposeDesc"),typeRoot.get("targets"));
		
		Query query = entityManager.createQuery(criteriaQuery);
		query.setMaxResults(pageSize);
		query.setFirstResult((pageIndex - 1)*pageSize);
		return query.getResultList();
	}

	@Override
	public long findHistoryCount(String tenantId, List<String> alarmCodes, long beginTime, long endTime) {
		CriteriaBuilder criteriaBuilder = entityManager.getCriteriaBuilder();
		// raw type: the query is created for AlarmDto but selects a count
		CriteriaQuery criteriaQuery = criteriaBuilder.createQuery(AlarmDto.class);
		Root<AlarmModel> root = criteriaQuery.from(AlarmModel.class);
		Root<AlarmTypeModel> typeRoot =criteriaQuery.from(AlarmTypeModel.class);
		List<Predicate> predicateList = Lists.newArrayList();
		// Mirrors findHistoryAlarm's predicates, window included, so the count matches the rows
		// that paging returns.
		predicateList.add(criteriaBuilder.equal(root.get("isDisposed").as(boolean.class), true));
		predicateList.add(criteriaBuilder.equal(root.get("tenantId").as(String.class), typeRoot.get("tenantId")));
		predicateList.add(criteriaBuilder.equal(root.get("alarmCode").as(String.class), typeRoot.get("code")));
		predicateList.add(criteriaBuilder.equal(root.get("tenantId").as(String.class), tenantId));
		if(alarmCodes != null && alarmCodes.size() > 0) {
			predicateList.add(root.get("alarmCode").as(String.class).in(alarmCodes.toArray()));
		}
		predicateList.add(criteriaBuilder.greaterThanOrEqualTo(root.get("createTime").as(Long.class), beginTime));
		predicateList.add(criteriaBuilder.lessThan(root.get("createTime").as(Long.class), endTime));
		criteriaQuery = criteriaQuery.where(predicateList.toArray(new Predicate[predicateList.size()])).select(criteriaBuilder.count(root.get("id")));
		
		Query query =  entityManager.createQuery(criteriaQuery);
		
		return Long.parseLong(String.valueOf(query.getSingleResult()));
		
	}

	/**
	 * Looks up one alarm by id with no disposal filter. It returns an empty list when the id is
	 * absent or has no matching type, and more than one row when several types match.
	 */
	@Override
	public List<AlarmDto> getAlarmById(long id) {
		CriteriaBuilder criteriaBuilder = entityManager.getCriteriaBuilder();
		CriteriaQuery<AlarmDto> criteriaQuery = criteriaBuilder.createQuery(AlarmDto.class);
		Root<AlarmModel> root = criteriaQuery.from(AlarmModel.class);
		Root<AlarmTypeModel> typeRoot =criteriaQuery.from(AlarmTypeModel.class);
		List<Predicate> predicateList = Lists.newArrayList();
		predicateList.add(criteriaBuilder.equal(root.get("tenantId").as(String.class), typeRoot.get("tenantId")));
		predicateList.add(criteriaBuilder.equal(root.get("alarmCode").as(String.class), typeRoot.get("code")));
		predicateList.add(criteriaBuilder.equal(root.get("id").as(long.class), id));
		criteriaQuery = criteriaQuery.where(predicateList.toArray(new Predicate[predicateList.size()]));
		criteriaQuery = criteriaQuery.multiselect(root.get("id"),root.get("createTime"), typeRoot.get("name"), root.get("description"), 
				root.get("disposeTime"), root.get("alarmCode"), typeRoot.get("disposeAdvice"), root.get("alarmSource"),
				root.get("disposeDesc"),typeRoot.get("targets"));
		
		return entityManager.createQuery(criteriaQuery).getResultList(); 
	}

}
