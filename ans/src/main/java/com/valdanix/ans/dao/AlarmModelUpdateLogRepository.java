/*
 * Spring Data repository of update log rows keyed by their Long id.
 */
package com.valdanix.ans.dao;

import com.valdanix.ans.entity.AlarmModelUpdateLog;
import com.valdanix.util.jpa.BaseRepository;

public interface AlarmModelUpdateLogRepository extends BaseRepository<AlarmModelUpdateLog, Long> {

}
