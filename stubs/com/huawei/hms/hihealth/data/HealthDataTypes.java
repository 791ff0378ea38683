// Stand-in for HMS Health Kit's HealthDataTypes (not served here).
package com.huawei.hms.hihealth.data;

public final class HealthDataTypes {
    public static final DataType DT_INSTANTANEOUS_BLOOD_PRESSURE =
            new DataType("com.huawei.instantaneous.blood_pressure", "https://www.huawei.com/healthkit/bloodpressure.read");
}
