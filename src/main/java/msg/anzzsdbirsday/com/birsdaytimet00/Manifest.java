package msg.anzzsdbirsday.com.birsdaytimet00;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
  public static final class permission {
    /**
     * Value starts with APPLICATION_ID, not this class's package name.
     */
    public static final String RepeatAlarmReceiver="com.tordetia.anusualremind.fx.alarm.RepeatAlarmReceiver";
  }
}
