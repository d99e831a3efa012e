/*
 * Serializable bundle of reference data: a version number, the cities with their districts, a
 * holiday period, and the grades with their subjects. toString nests each part's own toString.
 */
package com.galrono.manager.model;

import java.io.Serializable;
import java.util.List;

public class BaseData implements Serializable {
    public int	version;	//	版本号

    public List<City> cities;

    public Holiday holiday;	//	活动时间

    public List<Grade> grades;

    @Override
    public String toString() {
        return "BaseData{" +
                "version=" + version +
                ", cities='" + cities + '\'' +
                ", holiday=" + holiday +
                ", grades=" + grades +
                '}';
    }
}
