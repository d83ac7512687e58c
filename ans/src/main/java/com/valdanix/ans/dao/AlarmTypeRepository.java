/*
 * Repository for AlarmTypeModel entities with Long ids; all its operations come from
 * BaseRepository.
 */
package com.valdanix.ans.dao;

import com.valdanix.ans.entity.AlarmTypeModel;
import com.valdanix.util.jpa.BaseRepository;

public interface AlarmTypeRepository extends BaseRepository<AlarmTypeModel,  Long> {

}
