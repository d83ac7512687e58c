/*
 * Stores, queries and publishes tenant alarms and the alarm-type rules that govern them, using JPA
 * repositories and a publish/subscribe service. Each query builds Criteria predicates from its
 * optional filters. Paged queries turn a one-based page index into a zero-based PageRequest, and
 * the private converters map entities to transfer objects and back. postAlarm checks the newest
 * alarm with the same tenant, code and source: inside the type's repeat cycle it bumps that
 * alarm's repeat count, otherwise it creates a new row, and either way onPublishAlarm saves and
 * publishes it. Deletion only sets a deleted flag, and updateAlarm writes a snapshot of the old
 * row to an update log before overwriting it.
 */
package com.valdanix.ans.service;

import com.google.common.collect.Lists;
import com.valdanix.ans.Alarm;
import com.valdanix.ans.AlarmType;
import com.valdanix.ans.AnsTopics;
import com.valdanix.ans.IAlarmNotificationService;
import com.valdanix.ans.dao.AlarmModelUpdateLogRepository;
import com.valdanix.ans.dao.AlarmRepository;
import com.valdanix.ans.dao.AlarmTypeRepository;
import com.valdanix.ans.dao.imp.AlarmDtoRepository;
import com.valdanix.ans.dto.AlarmDto;
import com.valdanix.ans.entity.AlarmModel;
import com.valdanix.ans.entity.AlarmModelUpdateLog;
import com.valdanix.ans.entity.AlarmTypeModel;
import com.valdanix.ans.util.TimeIntervalsUtil;
import com.valdanix.common.service.ISubscribePublishService;
import com.valdanix.common.util.StringUtils;
import com.valdanix.dto.QueryResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.annotation.Resource;
import javax.persistence.criteria.Predicate;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Registered under the bean name "ans", so injection by name must use that string.
 */
@Service("ans")
public class AlarmNotificationService implements IAlarmNotificationService {

    /**
     * Alarm records. Every alarm query except getAlarmById and the AlarmDto-based queries goes
     * through this repository.
     */
    @Resource
    private AlarmRepository alarmRepository;
    /**
     * Alarm-type rules, keyed in queries by tenant and code. postAlarm reads each type's repeat
     * cycle from here.
     */
    @Resource
    private AlarmTypeRepository alarmTypeRepository;
    /**
     * Returns ready-made AlarmDto rows. getAlarmById and the AlarmDto paging methods add a
     * computed duration to those rows.
     */
    @Resource
    private AlarmDtoRepository alarmDtoRepository;
    /**
     * onPublishAlarm sends each saved or repeated alarm through this service on a topic built from
     * tenant, source and code.
     */
    @Resource
    private ISubscribePublishService sps;
    /**
     * Receives the pre-update snapshot that updateAlarm builds with model2Log.
     */
    @Resource
    private AlarmModelUpdateLogRepository logRepository;

    // region Private方法

    private static List<Alarm> model2Dto(List<AlarmModel> models) {
        // Keeps input order. A null entity becomes a null element, unlike modelT2Dto, which drops
        // nulls.
        List<Alarm> res = Lists.newArrayList();
        for (AlarmModel mod : models) {
            res.add(model2Dto(mod));
        }
        return res;
    }

    /**
     * 将实体类转化为对象
     * @param mod
     * @return
     */
    private static Alarm model2Dto(AlarmModel mod) {
        // Null in gives null out, so findOne misses reach callers as null.
        if (mod == null) {
            return null;
        }
        Alarm dto = new Alarm();
        dto.setId(mod.getId());
        dto.setAlarmCode(mod.getAlarmCode());
        dto.setAlarmSource(mod.getAlarmSource());
        dto.setCreateTime(mod.getCreateTime());
        dto.setDescription(mod.getDescription());
        dto.setDisposed(mod.isDisposed());
        dto.setDisposeDesc(mod.getDisposeDesc());
        dto.setDisposeTime(mod.getDisposeTime());
        dto.setTenantId(mod.getTenantId());
        dto.setRepeatNum(mod.getRepeatNum());
        dto.setLastTime(mod.getLastTime());
        // When stored params are null the caller gets an empty map, so params read through this
        // converter are never null.
        dto.setParams(mod.getParams() == null ? new HashMap<>() : mod.getParamsMap());
        return dto;
    }

    /**
     * 将对象转化为实体类
     * @param dto
     * @return
     */
    private static AlarmModel dto2Model(Alarm dto) {
        if (dto == null) {
            return null;
        }
        AlarmModel mod = new AlarmModel();
        // The id is copied, so a later save targets the existing row when the id is set and
        // inserts when it is null.
        mod.setId(dto.getId());
        mod.setAlarmCode(dto.getAlarmCode());
        mod.setAlarmSource(dto.getAlarmSource());
        mod.setCreateTime(dto.getCreateTime());
        mod.setDescription(dto.getDescription());
        mod.setDisposed(dto.isDisposed());
        mod.setDisposeDesc(dto.getDisposeDesc());
        mod.setDisposeTime(dto.getDisposeTime());
        mod.setTenantId(dto.getTenantId());
        mod.setRepeatNum(dto.getRepeatNum());
        mod.setLastTime(dto.getLastTime());
        // Params go in as a map. How the entity serialises them is left to AlarmModel.
        mod.setParamsMap(dto.getParams());
        return mod;
    }

    /**
     * 将实体类列表转化为对象列表
     * @param models
     * @return
     */
    private static List<AlarmType> modelT2Dto(List<AlarmTypeModel> models) {
        // Null results from the single-item converter are skipped, so the list can be shorter than
        // the input.
        List<AlarmType> res = Lists.newArrayList();
        for (AlarmTypeModel mod : models) {
            AlarmType alarmType = model2Dto(mod);
            if (alarmType != null) {
                res.add(alarmType);
            }
        }
        return res;
    }

    /**
     * 将实体类转化为对象
     * @param model
     * @return
     */
    private static AlarmType model2Dto(AlarmTypeModel model) {

        // Null in gives null out, which findAlarmTypeById passes straight to its caller.
        if (model == null) {
            return null;
        }
        AlarmType dto = new AlarmType();
        dto.setId(model.getId());
        dto.setCode(model.getCode());
        dto.setName(model.getName());
        dto.setDescription(model.getDescription());
        dto.setDisposeType(model.getDisposeType());
        dto.setDisposeAdvice(model.getDisposeAdvice());
        dto.setAutoNotication(model.isAutoNotication());
        dto.setNoticationType(model.getNoticationType());
        dto.setTargets(model.getTargets());
        dto.setTenantId(model.getTenantId());
        dto.setRepeatCycle(model.getRepeatCycle());
        return dto;
    }

    /**
     * 将对象转化为实体类
     * @param dto
     * @return
     */
    private static AlarmTypeModel dto2Model(AlarmType dto) {
        if (dto == null) {
            return null;
        }
        // Carries the id over, so updateAlarmType and removeAlarmType act on the row with that id.
        AlarmTypeModel mod = new AlarmTypeModel();
        mod.setId(dto.getId());
        mod.setCode(dto.getCode());
        mod.setName(dto.getName());
        mod.setDescription(dto.getDescription());
        mod.setDisposeType(dto.getDisposeType());
        mod.setDisposeAdvice(dto.getDisposeAdvice());
        mod.setAutoNotication(dto.isAutoNotication());
        mod.setNoticationType(dto.getNoticationType());
        mod.setTargets(dto.getTargets());
        mod.setTenantId(dto.getTenantId());
        mod.setRepeatCycle(dto.getRepeatCycle());
        return mod;
    }

    /**
     * Lifecycle hook run once after injection. It currently has no body.
     */
    @PostConstruct
    public void init() {

    }

    /**
     * Lifecycle hook run before the bean is destroyed. It currently has no body.
     */
    @PreDestroy
    public void dispose() {

    }
    //endregion


    /**
     * 报警规则
     * @param tenantId
     * @return
     */
    @Override
    public int countOfAlarmType(String tenantId) {

        // Counts types whose tenant equals tenantId exactly. The long count is narrowed to int.
        return (int) alarmTypeRepository
                .count((root, query, cb) -> cb.equal(root.get(VariableUtil.TENANT_ID).as(String.class), tenantId));
    }

    @Override
    public QueryResult<AlarmType> findAllAlarmTypeByPage(String tenantId, Integer pageIndex, Integer pageSize) {
        // pageIndex is one-based. For example, pageIndex 1 with pageSize 20 becomes PageRequest(0,
        // 20), which returns rows 0 to 19. A pageIndex below 1 produces a negative page, which
        // PageRequest rejects with IllegalArgumentException.
        Page<AlarmTypeModel> page = alarmTypeRepository.findAll(
                (root, query, cb) -> cb.equal(root.get(VariableUtil.TENANT_ID).as(String.class), tenantId),
                new PageRequest(pageIndex - 1, pageSize));
        List<AlarmTypeModel> list = page.getContent();
        // The total counts every matching row across all pages, not just this page.
        Long count = page.getTotalElements();
        return new QueryResult<>(modelT2Dto(list), count);
    }

    @Override
    public AlarmType findAlarmTypeById(Long id) {
        // findOne returns null for an unknown id, and the converter passes that null through.
        AlarmTypeModel alarmTypeModel = alarmTypeRepository.findOne(id);
        return model2Dto(alarmTypeModel);
    }



    @Override
    public List<AlarmType> findAlarmTypeByCode(String tenantId, String code) {
        // Matches both tenant and code exactly. The result is a list because levels added by
        // addAlarmTypes can share a code, and it is empty when nothing matches.
        List<AlarmTypeModel> list = alarmTypeRepository.findAll((root, query, cb) -> {
            List<Predicate> predicateList = new ArrayList<>();
            predicateList.add(cb.equal(root.get(VariableUtil.TENANT_ID).as(String.class), tenantId));
            predicateList.add(cb.equal(root.get(VariableUtil.CODE).as(String.class), code));
            Predicate[] predicateArray = new Predicate[predicateList.size()];

            return cb.and(predicateList.toArray(predicateArray));
        });

        return modelT2Dto(list);
    }



    @Override
    public List<AlarmType> findAlarmTypeByCodes(String tenantId, List<String> codes) {
        List<AlarmTypeModel> list  = alarmTypeRepository.findAll((root, query, cb) -> {
            List<Predicate> predicateList = new ArrayList<>();
            predicateList.add(cb.equal(root.get(VariableUtil.TENANT_ID).as(String.class), tenantId));
            // A null or empty codes list drops the code filter, so every type of the tenant is
            // returned.
            if (codes != null && codes.size() > 0) {
                predicateList.add(root.get(VariableUtil.CODE).as(String.class).in(codes));
            }
            Predicate[] predicatesArray = new Predicate[predicateList.size()];

            return cb.and(predicateList.toArray(predicatesArray));
        });
        return modelT2Dto(list);
    }

    /**
     * Matches any tenant in tenantIds. A null or empty alarmCode means all codes, and the
     * single-predicate cb.and only wraps the IN clause.
     */
    public List<AlarmType> findAlarmTypeByTenantIds(List<String> tenantIds, String alarmCode) {
        List<AlarmTypeModel> alarmTypeModels = alarmTypeRepository.findAll((root, query, cb) -> {
            List<Predicate> predicates = Lists.newArrayList();
            predicates.add(cb.and(root.get(VariableUtil.TENANT_ID).as(String.class).in(tenantIds)));
            if (!StringUtils.isNullOrEmpty(alarmCode)) {
                predicates.add(cb.equal(root.get(VariableUtil.CODE).as(String.class), alarmCode));
            }
            Predicate[] predicatesArray = new Predicate[predicates.size()];
            return cb.and(predicates.toArray(predicatesArray));
        });
        return modelT2Dto(alarmTypeModels);
    }

    @Override
    public Long addAlarmType(AlarmType alarmType) {

        // The id is read from the same instance that was passed to save. A JPA persist fills it
        // in, and a type that already has an id returns that id.
        AlarmTypeModel alarmTypeModel = dto2Model(alarmType);
        alarmTypeRepository.save(alarmTypeModel);
        return alarmTypeModel.getId();
    }

    /**
     * 按列表顺序保存；isLevel为TRUE时列表为同一告警由低到高的各级别，可共用一个code，
     * 否则跳过租户下code已存在的类型
     * @return 保存的类型的id
     */
    @Override
    public List<Long> addAlarmTypes(List<AlarmType> alarmTypes, Boolean isLevel) {
        // Saves in list order and returns only the ids that were actually saved.
        List<Long> ids = Lists.newArrayList();
        for (AlarmType alarmType : alarmTypes) {
            // With isLevel TRUE every entry is saved. With isLevel null or FALSE, an entry is
            // skipped when its tenant already has that code. The check runs after each earlier
            // save, so for [A(code X), B(code X)] with nothing stored, A is saved and B is
            // skipped.
            if (Boolean.TRUE.equals(isLevel) || findAlarmTypeByCode(alarmType.getTenantId(), alarmType.getCode()).isEmpty()) {
                ids.add(addAlarmType(alarmType));
            }
        }
        return ids;
    }

    /**
     * 同租户、同code下没有比它更晚添加的类型时，它是最高级
     */
    @Override
    public boolean isNextLevelAlarm(AlarmType alarmType) {
        // Counts types with the same tenant and code and a larger id, treating a larger id as
        // added later. For example, with ids 5 and 9 under code X, the count for 5 is 1, giving
        // false, and for 9 it is 0, giving true.
        return alarmTypeRepository.count((root, query, cb) -> cb.and(
                cb.equal(root.get(VariableUtil.TENANT_ID).as(String.class), alarmType.getTenantId()),
                cb.equal(root.get(VariableUtil.CODE).as(String.class), alarmType.getCode()),
                cb.greaterThan(root.get("id").as(Long.class), alarmType.getId()))) == 0;
    }

    @Override
    public void removeAlarmType(AlarmType alarmType) {

        // Deletes the row identified by the id carried in the converted entity.
        alarmTypeRepository.delete(dto2Model(alarmType));
    }

    @Override
    public void updateAlarmType(AlarmType alarmType) {

        // A save with the type's id overwrites that row with every field from the type. A null id
        // inserts a new row instead.
        alarmTypeRepository.save(dto2Model(alarmType));
    }

    /**
     * 通过id查询报警记录，只有未删除的才可以被查询
     * @param id
     * @return
     */
    @Override
    public Alarm findAlarmById(Long id) {
        AlarmModel alarmModel = alarmRepository.findOne(id);
        // A row flagged deleted is reported as absent, just like a missing id.
        if (alarmModel != null && !alarmModel.isDeleted()) return model2Dto(alarmModel);
        return null;
    }

    public List<AlarmDto> getAlarmById(Long id) {
        List<AlarmDto> list = alarmDtoRepository.getAlarmById(id);
        // An empty result is returned unchanged, so no duration is computed.
        if (list.isEmpty()) return list;
        Long now = new Date().getTime();
        // Only the first row gets a duration, measured from its createTime to now in milliseconds
        // and formatted by TimeIntervalsUtil.
        AlarmDto alarmDto = list.get(0);
        Long createTime = alarmDto.getCreateTime();
        TimeIntervalsUtil util = new TimeIntervalsUtil();
        String date = util.timeDifference(createTime, now);
        alarmDto.setDuration(date);


        return list ;
    }

    /**
     * 此方法用来查询当前租户的报警记录中有该报警代码的
     * @param tenantIds
     * @param alarmCode
     * @return
     */
    public List<Alarm> findAllAlarmsByTenantIds(List<String> tenantIds, String alarmCode) {
        // Returns disposed and undisposed alarms alike. Only deleted rows are excluded.
        List<AlarmModel> alarmModelList = alarmRepository
                .findAll((root, query, cb) -> {
                    List<Predicate> predicates = Lists.newArrayList();
                    predicates.add(cb.and(root.get(VariableUtil.TENANT_ID).as(String.class).in(tenantIds)));
                    if (!StringUtils.isNullOrEmpty(alarmCode)) {
                        predicates.add(cb.equal(root.get(VariableUtil.ALARM_CODE).as(String.class), alarmCode));
                    }
                    predicates.add(cb.equal(root.get(VariableUtil.DELETED).as(boolean.class), false));
                    Predicate[] predicatesArray = new Predicate[predicates.size()];
                    return cb.and(predicates.toArray(predicatesArray));
                });
        return model2Dto(alarmModelList);
    }


    /**
     * Current means not disposed and not deleted, filtered by tenant set and, when alarmCode is
     * non-empty, by code.
     */
    public List<Alarm> findAllCurrentAlarmByTenantIds(List<String> tenantIds, String alarmCode) {
        List<AlarmModel> alarmModelList = alarmRepository.findAll((root, query, cb) -> {
            List<Predicate> predicates = Lists.newArrayList();
            predicates.add(cb.and(root.get(VariableUtil.TENANT_ID).as(String.class).in(tenantIds)));
            if (!StringUtils.isNullOrEmpty(alarmCode)) {
                predicates.add(cb.equal(root.get(VariableUtil.ALARM_CODE).as(String.class), alarmCode));
            }
            predicates.add(cb.equal(root.get(VariableUtil.IS_DISPOSED).as(boolean.class), false));
            predicates.add(cb.equal(root.get(VariableUtil.DELETED).as(boolean.class), false));
            Predicate[] predicatesArray = new Predicate[predicates.size()];
            return cb.and(predicates.toArray(predicatesArray));
        });
        return model2Dto(alarmModelList);
    }



    /**
     * Unpaged counterpart of findAlarmByTenantIdsPage. Both use the same history filter.
     */
    public List<Alarm> findHistoryAlarm(List<String> tenantIds, String alarmCode) {
        List<AlarmModel> alarmModelList = alarmRepository.findAll(historyAlarmSpecification(tenantIds, alarmCode));
        return model2Dto(alarmModelList);
    }

    private Specification<AlarmModel> historyAlarmSpecification(List<String> tenantIds, String alarmCode) {
        // The returned lambda builds fresh predicates each time a query runs. History means
        // disposed and not deleted, within the given tenants and optional code.
        return (root, query, cb) -> {
            List<Predicate> predicates = Lists.newArrayList();
            predicates.add(cb.and(root.get(VariableUtil.TENANT_ID).as(String.class).in(tenantIds)));
            if (!StringUtils.isNullOrEmpty(alarmCode)) {
                predicates.add(cb.equal(root.get(VariableUtil.ALARM_CODE).as(String.class), alarmCode));
            }
            predicates.add(cb.equal(root.get(VariableUtil.IS_DISPOSED).as(boolean.class), true));
            predicates.add(cb.equal(root.get(VariableUtil.DELETED).as(boolean.class), false));
            Predicate[] predicatesArray = new Predicate[predicates.size()];
            return cb.and(predicates.toArray(predicatesArray));
        };
    }

    public QueryResult<Alarm> findAlarmByTenantIdsPage(List<String> tenantIds, String alarmCode, Integer pageIndex, Integer pageSize) {
        // Converts the one-based pageIndex as the other paged queries do. Results stay in
        // repository order because no Sort is given.
        Page<AlarmModel> page = alarmRepository.findAll(historyAlarmSpecification(tenantIds, alarmCode), new PageRequest(pageIndex - 1, pageSize));
        List<AlarmModel> alarmModelList = page.getContent();
        Long count = page.getTotalElements();
        return new QueryResult<>(model2Dto(alarmModelList), count);
    }

    /**
     * 根据多个条件查询未处理的报警数据
     * @param tenantId
     * @param alarmCodes
     * @param pageIndex
     * @param pageSize
     * @param alarmSource
     * @param beginTime
     * @param endTime
     * @return
     */
    @Override
    public QueryResult<Alarm> getCurrentAlarms(String tenantId, List<String> alarmCodes, Integer pageIndex,
                                               Integer pageSize, String alarmSource, Long beginTime, Long endTime) {
        Page<AlarmModel> page = alarmRepository.findAll((root, query, cb) -> {
            List<Predicate> predicateList = new ArrayList<>();
            // Current alarms are undisposed, not deleted and belong to exactly one tenant.
            predicateList.add(cb.equal(root.get(VariableUtil.IS_DISPOSED).as(boolean.class), false));
            predicateList.add(cb.equal(root.get(VariableUtil.TENANT_ID).as(String.class), tenantId));
            predicateList.add(cb.equal(root.get(VariableUtil.DELETED).as(boolean.class), false));
            if (alarmCodes != null && alarmCodes.size() > 0) {
                predicateList.add(root.get(VariableUtil.ALARM_CODE).as(String.class).in(alarmCodes));
            }
            // A null, empty or whitespace-only source is ignored. Otherwise the source must match
            // exactly, untrimmed.
            if (alarmSource != null && !alarmSource.trim().equals("")){
                predicateList.add(cb.equal(root.get(VariableUtil.ALARM_SOURCE).as(String.class), alarmSource));
            }
            // Bounds form a half-open range [beginTime, endTime). For example, with 1000 and 2000
            // a createTime of 1000 matches and 2000 does not. A null bound leaves that side open.
            if (beginTime != null){
                predicateList.add(cb.greaterThanOrEqualTo(root.get(VariableUtil.CREATE_TIME).as(Long.class), beginTime));
            }
            if (endTime != null){
                predicateList.add(cb.lessThan(root.get(VariableUtil.CREATE_TIME).as(Long.class), endTime));
            }

            Predicate[] predicateArray = new Predicate[predicateList.size()];
            return cb.and(predicateList.toArray(predicateArray));
        }, new PageRequest(pageIndex - 1, pageSize));
        Long count = page.getTotalElements();
        List<AlarmModel> alarmModelList = page.getContent();
        List<Alarm> list = model2Dto(alarmModelList);
        return new QueryResult<>(list, count);
    }

    public QueryResult<AlarmDto> findCurrentAlarm(String tenantId, List<String> alarmCodes, Integer pageIndex,
                                               Integer pageSize) {
        // Paging arguments go to the DTO repository unchanged, and the total comes from a separate
        // count query with the same tenant and codes.
        List<AlarmDto> currentAlarm = alarmDtoRepository.findCurrentAlarm(tenantId, alarmCodes, pageIndex, pageSize);
        Long count = alarmDtoRepository.findCurrentCount(tenantId, alarmCodes);

        for (AlarmDto alarmDto : currentAlarm) {
            // Duration runs from creation to the moment each row is processed, since an alarm
            // still open has no end time.
            Long now = new Date().getTime();
            Long createTime = alarmDto.getCreateTime();
            TimeIntervalsUtil util = new TimeIntervalsUtil();
            String date = util.timeDifference(createTime, now);
            alarmDto.setDuration(date);
        }

        return new QueryResult<>(currentAlarm, count);
    }

    /**
     * 查询历史报警记录
     * @param tenantId
     * @param alarmCodes
     * @param beginTime
     * @param endTime
     * @param pageIndex
     * @param pageSize
     * @return
     */
    @Override
    public QueryResult<Alarm> getHistoryAlarms(String tenantId, List<String> alarmCodes, Long beginTime,
                                               Long endTime, Integer pageIndex, Integer pageSize, String alarmSource) {
        Page<AlarmModel> page = alarmRepository.findAll((root, query, cb) -> {
            List<Predicate> predicateList = new ArrayList<>();

            // History means disposed and not deleted for one tenant.
            predicateList.add(cb.equal(root.get(VariableUtil.IS_DISPOSED).as(boolean.class), true));
            predicateList.add(cb.equal(root.get(VariableUtil.TENANT_ID).as(String.class), tenantId));
            predicateList.add(cb.equal(root.get(VariableUtil.DELETED).as(boolean.class), false));

            if (alarmCodes != null && alarmCodes.size() > 0) {
                // The codes are passed as an array to IN, which matches any listed code. A null or
                // empty list applies no code filter.
                predicateList.add(root.get(VariableUtil.ALARM_CODE).as(String.class).in(alarmCodes.toArray()));
            }
            if (alarmSource != null && alarmSource.trim().length() > 0) {
                predicateList.add(cb.equal(root.get(VariableUtil.ALARM_SOURCE).as(String.class), alarmSource));
            }
            // Both time bounds are added unconditionally here, unlike getCurrentAlarms, where each
            // is optional. The range is [beginTime, endTime).
            predicateList.add(cb.greaterThanOrEqualTo(root.get(VariableUtil.CREATE_TIME).as(Long.class), beginTime));
            predicateList.add(cb.lessThan(root.get(VariableUtil.CREATE_TIME).as(Long.class), endTime));
            Predicate[] predicateArray = new Predicate[predicateList.size()];
            return cb.and(predicateList.toArray(predicateArray));

        }, new PageRequest(pageIndex - 1, pageSize));

        Long count = page.getTotalElements();
        List<AlarmModel> alarmModelList = page.getContent();
        List<Alarm> list = model2Dto(alarmModelList);
        return new QueryResult<>(list, count);
    }

    public QueryResult<AlarmDto> findHistoryAlarm(String tenantId, List<String> alarmCodes, Long beginTime,
                                                 Long endTime, Integer pageIndex, Integer pageSize) {
        // Overload that reads AlarmDto rows from the DTO repository, with a total from a matching
        // count query.
        List<AlarmDto> historyAlarm =
                alarmDtoRepository.findHistoryAlarm(tenantId, alarmCodes, beginTime, endTime, pageIndex, pageSize);
        Long count = alarmDtoRepository.findHistoryCount(tenantId, alarmCodes, beginTime, endTime);

        for (AlarmDto alarmDto : historyAlarm) {
            // Duration runs from creation to disposal, so it measures how long the alarm stayed
            // open.
            Long disposeTime = alarmDto.getDisposeTime();
            Long createTime = alarmDto.getCreateTime();
            TimeIntervalsUtil util = new TimeIntervalsUtil();
            String date = util.timeDifference(createTime, disposeTime);
            alarmDto.setDuration(date);
        }

        return new QueryResult<>(historyAlarm, count);
    }

    /**
     * 处理报警
     * @param alarmId
     * @param disposeDesc
     */
    @Override
    public void disposeAlarm(Long alarmId, String disposeDesc) {

        // Marking the alarm disposed with the current time in milliseconds moves it from the
        // current queries to the history queries.
        AlarmModel alarmModel = alarmRepository.findOne(alarmId);
        alarmModel.setDisposeDesc(disposeDesc);
        alarmModel.setDisposeTime(System.currentTimeMillis());
        alarmModel.setDisposed(true);
        alarmRepository.save(alarmModel);
    }

    /**
     * 查询同租户、同报警代码、同报警源的最近一条未删除报警
     */
    private List<AlarmModel> findRepeatAlarm(String tenantId, String alarmCode, String alarmSource) {
        // Sorting by id descending with a page of one returns at most the newest matching alarm,
        // or an empty list. Disposed alarms are included.
        return alarmRepository
                .findAll((root, query, cb) -> {
                    List<Predicate> predicateList = new ArrayList<>();
                    predicateList.add(cb.equal(root.get(VariableUtil.TENANT_ID).as(String.class),
                            tenantId));
                    predicateList
                            .add(cb.equal(root.get(VariableUtil.ALARM_CODE).as(String.class), alarmCode));
                    predicateList.add(
                            cb.equal(root.get(VariableUtil.ALARM_SOURCE).as(String.class), alarmSource));
                    predicateList.add(cb.equal(root.get(VariableUtil.DELETED).as(boolean.class), false));
                    Predicate[] predicateArray = new Predicate[predicateList.size()];
                    return cb.and(predicateList.toArray(predicateArray));
                }, new PageRequest(0, 1, new Sort(Sort.Direction.DESC, "id"))).getContent();
    }

    /**
     * 获取报警消息记录
     * @param alarmCodes    报警规则代码
     * @param alarmSource   报警源
     * @param beginTime     起始时间
     * @param endTime       结束时间
     * @param pageIndex
     * @param pageSize
     * @param tenantId
     * @param isDisposed    是否已处理
     * @param sort          排序方向
     * @return
     */
    @Override
    public QueryResult<Alarm> findAlarmMessage(List<String> alarmCodes, List<String> alarmSource, Long beginTime,
              Long endTime, Integer pageIndex, Integer pageSize, String tenantId, String isDisposed, String sort) {

        PageRequest pageRequest ;
        // A null sort or "asc" in any letter case sorts ascending by createTime. Any other string,
        // such as "DESC" or "xyz", sorts descending.
        if (sort != null && !Sort.Direction.ASC.name().equalsIgnoreCase(sort)){
            // 不按照升序排列
            pageRequest = new PageRequest(pageIndex - 1, pageSize,
                    Sort.Direction.DESC, VariableUtil.CREATE_TIME);
        }
        else{
            pageRequest = new PageRequest(
                    pageIndex - 1,
                    pageSize,
                    Sort.Direction.ASC,
                    VariableUtil.CREATE_TIME);
        }

        Page<AlarmModel> page = alarmRepository.findAll((root, query, cb) -> {
            List<Predicate> predicateList = new ArrayList<>();
            // Keeps alarms created in [beginTime, endTime) that are not deleted.
            predicateList.add(cb.greaterThanOrEqualTo(root.get(VariableUtil.CREATE_TIME).as(Long.class), beginTime));
            predicateList.add(cb.lessThan(root.get(VariableUtil.CREATE_TIME).as(Long.class), endTime));
            predicateList.add(cb.equal(root.get(VariableUtil.DELETED).as(boolean.class), false));
            // "true" keeps disposed alarms and "false" keeps undisposed ones. Null or any other
            // value applies no disposed filter.
            if ("true".equals(isDisposed)){
                predicateList.add(cb.equal(root.get(VariableUtil.IS_DISPOSED).as(boolean.class), true));
            }
            if ("false".equals(isDisposed)){
                predicateList.add(cb.equal(root.get(VariableUtil.IS_DISPOSED).as(boolean.class), false));
            }
            predicateList.add(cb.equal(root.get(VariableUtil.TENANT_ID).as(String.class), tenantId));
            if (alarmCodes != null && alarmCodes.size() > 0) {
                predicateList.add(root.get(VariableUtil.ALARM_CODE).as(String.class).in(alarmCodes.toArray()));
            }
            // A null or empty source list applies no source filter. Otherwise any listed source
            // matches.
            if (alarmSource != null && alarmSource.size() > 0){
                predicateList.add(root.get(VariableUtil.ALARM_SOURCE).as(String.class).in(alarmSource));
            }
            Predicate[] predicateArray = new Predicate[predicateList.size()];
            return cb.and(predicateList.toArray(predicateArray));
        }, pageRequest);

        Long count = page.getTotalElements();
        List<AlarmModel> alarmModelList = page.getContent();
        List<Alarm> list = model2Dto(alarmModelList);
        return new QueryResult<>(list, count);
    }



    /**
     * 生产者，根据方法参数生成报警
     * @param tenantId      租户id
     * @param alarmCode     报警代码
     * @param alarmSource   报警来源
     * @param occurrenceTime 发生时间，为0时取当前时间
     * @param alarmDesc     报警描述
     * @param param         附加参数
     * @return  报警的 id
     */
    @Override
    public Long postAlarm(String tenantId, String alarmCode, String alarmSource, Long occurrenceTime, String alarmDesc,
                          Map<String, Object> param) {
        AlarmModel model = new AlarmModel();
        model.setAlarmCode(alarmCode);
        model.setAlarmSource(alarmSource);
        model.setDescription(alarmDesc);
        // An occurrenceTime of 0 is replaced by the current time in milliseconds.
        model.setCreateTime(occurrenceTime == 0 ? System.currentTimeMillis() : occurrenceTime);
        model.setDisposed(false);
        // disposeTime stays 0 until disposeAlarm sets it.
        model.setDisposeTime(0L);
        model.setParamsMap(param);
        model.setTenantId(tenantId);
//        以上是相关信息填充
        // 查找报警类型和最近一条同类报警，判断是否为重复报警

        List<AlarmType> alarmTypeList = findAlarmTypeByCode(tenantId, alarmCode);

        List<AlarmModel> list = findRepeatAlarm(tenantId, alarmCode, alarmSource);
        Long id;
        // -1 means no earlier alarm exists. The value stays negative so the repeat branch is
        // skipped.
        long repeatTime = -1;
        if (list != null && list.size() > 0) {
            AlarmModel alarmModel = list.get(0);
            // The gap is measured from the earlier alarm's lastTime, not its createTime. Each
            // repeat moves lastTime forward, so a steady stream of repeats keeps extending the
            // window.
            if (occurrenceTime != 0) {
                repeatTime = occurrenceTime - alarmModel.getLastTime();
            } else {
                repeatTime = System.currentTimeMillis() - alarmModel.getLastTime();
            }
        }
        // Example with repeatCycle 60000 and a previous lastTime of 100000: an occurrence at
        // 130000 gives a gap of 30000, so it counts as a repeat. An occurrence at 170000 gives
        // 70000 and creates a new row. An occurrence before lastTime gives a negative gap and also
        // creates a new row, as does a missing type.
        if (repeatTime >= 0 && !alarmTypeList.isEmpty() && repeatTime < alarmTypeList.get(0).getRepeatCycle()) {
            // On a repeat the earlier row is reused. Its createTime and description are kept,
            // lastTime moves to the new time, repeatNum goes up by one and params are replaced.
            list.get(0).setLastTime(model.getCreateTime());
            model = list.get(0);
            model.setRepeatNum(model.getRepeatNum() + 1);
            model.setParamsMap(param);
            id = onPublishAlarm(model);
        } else {
            // A new alarm starts its repeat window at its own createTime.
            model.setLastTime(model.getCreateTime());
            id = onPublishAlarm(model);
        }

        // Returns either the id of the reused earlier alarm or the id of the newly inserted one.
        return id;
    }

    /**
     * 删除报警消息
     * 逻辑删除
     * @param id        报警消息id
     * @param tenantId  租户id
     * @return  删除成功返回1 ，0，-1
     */
    @Override
    public int deleteAlarm(Long id, String tenantId) {
        // Returns -1 when tenantId is null or empty, before any lookup.
        if (StringUtils.isNullOrEmpty(tenantId)) {
            return -1;
        }

        AlarmModel alarmModel = alarmRepository.findOne(id);
        // An unknown or already deleted alarm returns 0, so deleting twice gives 1 and then 0.
        if (alarmModel == null || alarmModel.isDeleted()) return 0;
        // An alarm owned by another tenant also returns 0 and is left untouched.
        if (tenantId.equals(alarmModel.getTenantId())) {
            alarmModel.setDeleted(true);
            alarmRepository.save(alarmModel) ;
            return 1;
        }
        return 0 ;
    }

    /**
     * 删除多条报警消息
     * 逻辑删除
     * @param tenantId      租户id
     * @param beginTime     开始时间
     * @param endTime       结束时间
     * @param alarmSource   报警源
     * @param alarmCode     报警code
     * @return              成功返回报警条数
     */
    @Override
    @Transactional
    public int deleteAlarm(String tenantId, Long beginTime, Long endTime, String alarmSource, String alarmCode) {
        // Returns -1 for a missing tenant. Otherwise it returns the number of alarms flagged,
        // which is 0 when nothing matches.
        if (StringUtils.isNullOrEmpty(tenantId)) {
            return -1;
        }
        // Selects undeleted alarms of the tenant created in [beginTime, endTime). Code and source
        // filters apply only when non-empty.
        List<AlarmModel> alarmModels = alarmRepository.findAll((root, query, cb) -> {
            List<Predicate> predicateList = Lists.newArrayList();
            predicateList.add(cb.greaterThanOrEqualTo(root.get(VariableUtil.CREATE_TIME).as(Long.class), beginTime));
            predicateList.add(cb.lessThan(root.get(VariableUtil.CREATE_TIME).as(Long.class), endTime));
            predicateList.add(cb.equal(root.get(VariableUtil.TENANT_ID).as(String.class), tenantId));
            predicateList.add(cb.equal(root.get(VariableUtil.DELETED).as(boolean.class), false));
            if (!StringUtils.isNullOrEmpty(alarmCode)) {
                predicateList.add(cb.equal(root.get(VariableUtil.ALARM_CODE).as(String.class), alarmCode));
            }
            if (!StringUtils.isNullOrEmpty(alarmSource)) {
                predicateList.add(cb.equal(root.get(VariableUtil.ALARM_SOURCE).as(String.class), alarmSource));
            }
            Predicate[] predicateArray = new Predicate[predicateList.size()];
            return cb.and(predicateList.toArray(predicateArray));
        });
        for (AlarmModel alarmModel : alarmModels) {
            alarmModel.setDeleted(true);
        }
        // The transaction wraps the whole method, so all flags are saved together, and the size of
        // the saved list equals the number of matched rows.
        List<AlarmModel> list = alarmRepository.save(alarmModels);
        return list.size();
    }

    /**
     * 修改报警消息
     * @param alarm
     * @return  修改成功返回 修改的alarm的id
     */
    @Override
    @Transactional
    public Long updateAlarm(Alarm alarm) {
        // Returns -1 for a missing tenant, 0 for an unknown id or a tenant mismatch, and the alarm
        // id on success.
        if (StringUtils.isNullOrEmpty(alarm.getTenantId())) {
            return -1L;
        }

        AlarmModel alarmModel = alarmRepository.findOne(alarm.getId());
        if (alarmModel == null)         // 不存在该报警
            return 0L ;
        if (alarm.getTenantId().equals(alarmModel.getTenantId())) {
            // The old state is snapshotted before the overwrite. Log and update share this
            // method's transaction.
            AlarmModelUpdateLog log = model2Log(alarmModel);
            logRepository.save(log);
            // The whole row is replaced with the incoming alarm's fields rather than merged field
            // by field.
            AlarmModel model = dto2Model(alarm);
            alarmRepository.save(model);
            // Returns the id of the stored row, which equals the id that was looked up.
            return alarmModel.getId();
        }

        return 0L;
    }

    /**
     *  存储报警信息并发布
     * @param model
     * @return
     */
    private Long onPublishAlarm(AlarmModel model) {
        // Saving first means the published model already carries its generated id.
        alarmRepository.save(model);
        // The topic is derived from tenant, source and code, so subscribers can filter on any of
        // them.
        String topic = AnsTopics.getTopicWhenPublish(model.getTenantId(), model.getAlarmSource(), model.getAlarmCode());
        sps.publishMessage(topic, model);
        return model.getId();
    }

    private AlarmModelUpdateLog model2Log(AlarmModel alarmModel) {
        AlarmModelUpdateLog log = new AlarmModelUpdateLog();
        // historyId links the log entry to the alarm it was copied from. The deleted flag is
        // copied along with the other fields.
        log.setHistoryId(alarmModel.getId());
        log.setTenantId(alarmModel.getTenantId());
        log.setAlarmCode(alarmModel.getAlarmCode());
        log.setAlarmSource(alarmModel.getAlarmSource());
        log.setCreateTime(alarmModel.getCreateTime());
        log.setDescription(alarmModel.getDescription());
        log.setDisposed(alarmModel.isDisposed());
        log.setDisposeTime(alarmModel.getDisposeTime());
        log.setDisposeDesc(alarmModel.getDisposeDesc());
        log.setRepeatNum(alarmModel.getRepeatNum());
        log.setLastTime(alarmModel.getLastTime());
        log.setParams(alarmModel.getParams());
        log.setDeleted(alarmModel.isDeleted());
        return log;
    }

    /**
     * 查询用到的字段名
     */
    static class VariableUtil {

        /**
         * These are JPA attribute names used in root.get. They must match the entity property
         * names, or the queries fail when built. CODE is the alarm-type attribute and ALARM_CODE
         * the alarm attribute.
         */
        final static String TENANT_ID = "tenantId";
        final static String CODE = "code";
        final static String ALARM_CODE = "alarmCode";
        final static String ALARM_SOURCE = "alarmSource" ;
        final static String IS_DISPOSED = "isDisposed";
        final static String CREATE_TIME = "createTime";
        final static String DELETED = "deleted";
    }







}
