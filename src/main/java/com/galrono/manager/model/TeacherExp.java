/*
 * Serializable block of a teacher's course experience: four int scores (overall, profession,
 * teaching and punctuality), a level, the number of reviews and the periods taught so far.
 */
package com.galrono.manager.model;

import java.io.Serializable;

public class TeacherExp implements Serializable {
    public int	score_global;			//	课程经验 综合评分
    public int	score_profession;		//	课程经验 专业评分
    public int	score_teaching;			//	课程经验 教学评分
    public int	score_punctuality;		//	课程经验 守时评分
    public int level;				//	课程经验 等级
    public int reviewed_number;	    //	课程经验 课程评论条数
	public int teached_periods; //  已上课时数

	/**
	 * Prints every field as a quoted number.
	 */
	@Override
	public String toString() {
		return "TeacherExp{" +
				"teached_periods='" + teached_periods + '\'' +
				", level='" + level + '\'' +
				"score_global='" + score_global + '\'' +
				", score_profession='" + score_profession + '\'' +
				"teached_periods='" + teached_periods + '\'' +
				", score_teaching='" + score_teaching + '\'' +
				"score_punctuality='" + score_punctuality + '\'' +
				", reviewed_number='" + reviewed_number + '\'' +
				'}';
	}
}
