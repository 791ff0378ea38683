// Stand-in for HMS Health Kit's DataType (not served here): a data type and the scope that reads it.
package com.huawei.hms.hihealth.data;

public class DataType {
    public static final DataType DT_CONTINUOUS_STEPS_DELTA =
            new DataType("com.huawei.continuous.steps.delta", "https://www.huawei.com/healthkit/step.read");
    public static final DataType DT_INSTANTANEOUS_HEART_RATE =
            new DataType("com.huawei.instantaneous.heart_rate", "https://www.huawei.com/healthkit/heartrate.read");

    private final String name;
    private final String readScope;

    public DataType(String name, String readScope) {
        this.name = name;
        this.readScope = readScope;
    }

    public String getName() {
        return name;
    }

    public String getReadScope() {
        return readScope;
    }
}
