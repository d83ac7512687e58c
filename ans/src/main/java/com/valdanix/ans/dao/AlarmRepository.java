/*
 * Repository for AlarmModel entities with Long ids; all its operations come from BaseRepository.
 */
package com.valdanix.ans.dao;

import com.valdanix.ans.entity.AlarmModel;
import com.valdanix.util.jpa.BaseRepository;

public interface AlarmRepository extends BaseRepository<AlarmModel, Long> {

}
