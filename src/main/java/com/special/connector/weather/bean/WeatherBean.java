/*
 * Serializable data holder for one weather result: current conditions, city, living indices,
 * alarms, hourly and daily forecasts, three public status flags and a cache timestamp. Most fields
 * are private and reached through plain getters and setters, which store and return references
 * unchanged. isExpired reads the timestamp written by setCacheTime and compares it with the wall
 * clock, reporting expiry once more than five minutes have passed. AlarmBean orders itself by
 * parsing its publish time string, so an alarm list taken from getAlarm can be sorted oldest
 * first. Each nested class is a static, Serializable holder.
 */
package com.special.connector.weather.bean;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Implements Serializable without an explicit serialVersionUID, so the JVM derives one from the
 * class shape; adding, removing or retyping fields changes it and stops previously serialized
 * instances from being read back.
 */
public class WeatherBean implements Serializable {

        /**
         * Location the weather belongs to; null until setCity is called.
         */
        private CityBean city;
        private int temp;
        /**
         * Humidity is a double here, while HourlyBean keeps humidity as an int, so moving a value
         * from this bean into an hourly entry needs an explicit cast that drops the fraction.
         */
        private double humi;
        /**
         * The three sky-condition strings mirror fields of the same names in HourlyBean and
         * DailyBean; nothing here relates them to each other or checks their content.
         */
        private String skycon;
        private String skycon2;
        private String skycon3;
        /**
         * aqi and pm25 default to 0 when never set, which cannot be told apart from a real zero
         * reading.
         */
        private int aqi;
        private int pm25;
        private String wd;
        private int wp;
        /**
         * Precipitation is a String here but an int in HourlyBean, so the two cannot be copied
         * across without conversion.
         */
        private String prcp;
        /**
         * Sunset and sunrise stay raw strings; no code in this class parses them.
         */
        private String sunset;
        private String sunrise;
        private int cloudrate;
        private String desc;
        /**
         * Unlike AlarmBean's pubdate, which compareTo parses, this publish time is never parsed
         * here.
         */
        private String pubdate;
        private LivingBean living;
        /**
         * Typed as Object, so any value can be stored; readers must check the runtime type before
         * casting, and toString prints it through that object's own toString.
         */
        private Object prcprate;
        /**
         * The three lists are null until set. The getters return the stored list itself, so
         * changes made through a returned list show up in this bean.
         */
        private List<AlarmBean> alarm;
        private List<HourlyBean> hourly;
        private List<DailyBean> daily;

        /**
         * Public mutable flags written directly by other code rather than through accessors. They
         * start false, toString prints them, and isExpired ignores them.
         */
        public boolean isLoadWeather;
        public boolean isLocation;
        public boolean isLoading;

        /**
         * Milliseconds on the System.currentTimeMillis scale; the default 0, or any negative
         * value, means no cache time has been recorded.
         */
        private long mCacheTime;//bean的缓存时间戳

        //bean缓存是否已经超时
        public boolean isExpired() {
            // A timestamp of zero or below means the cache time was never set, so the bean counts
            // as fresh rather than expired.
            if(mCacheTime<=0){
                return false;
            }
            boolean isExpired = false;
            // Wall-clock time, so changing the device clock moves the expiry result forward or
            // back.
            long newtime = System.currentTimeMillis();
            // Expiry needs strictly more than 300000 ms. Cached at 1000000, a check at 1300000
            // gives 300000 and stays fresh, while 1300001 expires. A cache time in the future
            // gives a negative difference and stays fresh.
            isExpired = ((newtime - mCacheTime)> 5*60*1000);//超过5分钟视为过期
            return isExpired;
        }

    /**
     * The value must come from System.currentTimeMillis for isExpired's subtraction to mean
     * elapsed time; passing 0 switches expiry off.
     */
    public void setCacheTime(long timestamp) {
            this.mCacheTime = timestamp;
        }

    /**
     * Returns the raw stored value, including 0 when no cache time was ever set.
     */
    public long getCacheTime() {
            return mCacheTime;
        }

        public CityBean getCity() {
            return city;
        }

        public void setCity(CityBean city) {
            this.city = city;
        }

        public int getTemp() {
            return temp;
        }

        public void setTemp(int temp) {
            this.temp = temp;
        }

        public double getHumi() {
            return humi;
        }

        public void setHumi(double humi) {
            this.humi = humi;
        }

        public String getSkycon() {
            return skycon;
        }

        public void setSkycon(String skycon) {
            this.skycon = skycon;
        }

        public String getSkycon2() {
            return skycon2;
        }

        public void setSkycon2(String skycon2) {
            this.skycon2 = skycon2;
        }

        public String getSkycon3() {
            return skycon3;
        }

        public void setSkycon3(String skycon3) {
            this.skycon3 = skycon3;
        }

        public int getAqi() {
            return aqi;
        }

        public void setAqi(int aqi) {
            this.aqi = aqi;
        }

        public int getPm25() {
            return pm25;
        }

        public void setPm25(int pm25) {
            this.pm25 = pm25;
        }

        public String getWd() {
            return wd;
        }

        public void setWd(String wd) {
            this.wd = wd;
        }

        public int getWp() {
            return wp;
        }

        public void setWp(int wp) {
            this.wp = wp;
        }

        public String getPrcp() {
            return prcp;
        }

        public void setPrcp(String prcp) {
            this.prcp = prcp;
        }

        public String getSunset() {
            return sunset;
        }

        public void setSunset(String sunset) {
            this.sunset = sunset;
        }

        public String getSunrise() {
            return sunrise;
        }

        public void setSunrise(String sunrise) {
            this.sunrise = sunrise;
        }

        public int getCloudrate() {
            return cloudrate;
        }

        public void setCloudrate(int cloudrate) {
            this.cloudrate = cloudrate;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getPubdate() {
            return pubdate;
        }

        public void setPubdate(String pubdate) {
            this.pubdate = pubdate;
        }

        public LivingBean getLiving() {
            return living;
        }

        public void setLiving(LivingBean living) {
            this.living = living;
        }

        public Object getPrcprate() {
            return prcprate;
        }

        public void setPrcprate(Object prcprate) {
            this.prcprate = prcprate;
        }

        /**
         * Because the list itself is returned, sorting it in place with AlarmBean's ordering
         * reorders this bean's alarms.
         */
        public List<AlarmBean> getAlarm() {
            return alarm;
        }

        public void setAlarm(List<AlarmBean> alarm) {
            this.alarm = alarm;
        }

        public List<HourlyBean> getHourly() {
            return hourly;
        }

        public void setHourly(List<HourlyBean> hourly) {
            this.hourly = hourly;
        }

        public List<DailyBean> getDaily() {
            return daily;
        }

        public void setDaily(List<DailyBean> daily) {
            this.daily = daily;
        }

        @Override
        public String toString() {
            // Concatenates every field, including the three public flags and the cache time.
            // CityBean, LivingBean, AlarmBean and HourlyBean have no toString of their own, so
            // they print as class name and hash code, while DailyBean entries print their fields.
            // Null fields print as null.
            return "WeatherBean{" + "city=" + city + ", temp=" + temp + ", humi=" + humi + ", skycon='" + skycon + '\'' + ", skycon2='" + skycon2 + '\'' + ", skycon3='" + skycon3 + '\'' + ", aqi=" + aqi + ", pm25=" + pm25 + ", wd='" + wd + '\'' + ", wp=" + wp + ", prcp='" + prcp + '\'' + ", sunset='" + sunset + '\'' + ", sunrise='" + sunrise + '\'' + ", cloudrate=" + cloudrate + ", desc='" + desc + '\'' + ", pubdate='" + pubdate + '\'' + ", living=" + living + ", prcprate=" + prcprate + ", alarm=" + alarm + ", hourly=" + hourly + ", daily=" + daily + ", isLoadWeather=" + isLoadWeather + ", isLocation=" + isLocation + ", isLoading=" + isLoading + ", mCacheTime=" + mCacheTime + '}';
        }

        /**
         * Holds province, city and town names, each paired with an _en field, plus a city id, a
         * version and a next city id. No field is validated or derived from another.
         */
        public static class CityBean implements Serializable{

            private String province_en;
            private String city_en;
            private String cityid;
            private String province;
            private String city;
            private String town_en;
            private String town;
            /**
             * Defaults to 0 when the source never sets it.
             */
            private int version;

            /**
             * Stored and exposed like cityid; nothing in this class links the two.
             */
            private String next_cityid;

            public String getCityid() {
                return cityid;
            }

            public void setCityid(String cityid) {
                this.cityid = cityid;
            }

            public String getProvince() {
                return province;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public String getProvince_en() {
                return province_en;
            }

            public void setProvince_en(String province_en) {
                this.province_en = province_en;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getCity_en() {
                return city_en;
            }

            public void setCity_en(String city_en) {
                this.city_en = city_en;
            }

            public String getTown() {
                return town;
            }

            public void setTown(String town) {
                this.town = town;
            }

            public String getTown_en() {
                return town_en;
            }

            public void setTown_en(String town_en) {
                this.town_en = town_en;
            }

            public int getVersion() {
                return version;
            }

            public void setVersion(int version) {
                this.version = version;
            }

            public String getNext_cityid() {
                return next_cityid;
            }

            public void setNext_cityid(String next_cityid) {
                this.next_cityid = next_cityid;
            }
        }

        /**
         * Four index and description string pairs, all free text; none is parsed or checked here.
         */
        public static class LivingBean implements Serializable{

            private String dressindex;
            private String dressdesc;
            private String carwashindex;
            private String carwashdesc;
            private String ultindex;
            private String ultdesc;
            private String cloudriskindex;
            private String cloudriskdesc;

            public String getDressindex() {
                return dressindex;
            }

            public void setDressindex(String dressindex) {
                this.dressindex = dressindex;
            }

            public String getDressdesc() {
                return dressdesc;
            }

            public void setDressdesc(String dressdesc) {
                this.dressdesc = dressdesc;
            }

            public String getCarwashindex() {
                return carwashindex;
            }

            public void setCarwashindex(String carwashindex) {
                this.carwashindex = carwashindex;
            }

            public String getCarwashdesc() {
                return carwashdesc;
            }

            public void setCarwashdesc(String carwashdesc) {
                this.carwashdesc = carwashdesc;
            }

            public String getUltindex() {
                return ultindex;
            }

            public void setUltindex(String ultindex) {
                this.ultindex = ultindex;
            }

            public String getUltdesc() {
                return ultdesc;
            }

            public void setUltdesc(String ultdesc) {
                this.ultdesc = ultdesc;
            }

            public String getCloudriskindex() {
                return cloudriskindex;
            }

            public void setCloudriskindex(String cloudriskindex) {
                this.cloudriskindex = cloudriskindex;
            }

            public String getCloudriskdesc() {
                return cloudriskdesc;
            }

            public void setCloudriskdesc(String cloudriskdesc) {
                this.cloudriskdesc = cloudriskdesc;
            }
        }

        /**
         * Ordered by publish time only. Two alarms with the same time, or with a time that fails
         * to parse, compare as 0 while still being different objects under the inherited equals,
         * so a TreeSet or TreeMap keyed on alarms keeps only one of them.
         */
        public static class AlarmBean implements Serializable, Comparable<AlarmBean> {

            private String status;
            private String type;
            private String rank;
            private String info;
            private String location;
            private String pubdate;
            private String id;

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getRank() {
                return rank;
            }

            public void setRank(String rank) {
                this.rank = rank;
            }

            public String getInfo() {
                return info;
            }

            public void setInfo(String info) {
                this.info = info;
            }

            public String getLocation() {
                return location;
            }

            public void setLocation(String location) {
                this.location = location;
            }

            public String getPubdate() {
                return pubdate;
            }

            public void setPubdate(String pubdate) {
                this.pubdate = pubdate;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            // 按发布时间先后比较
            @Override
            public int compareTo(@NonNull AlarmBean o) {
                try {
                    // A fresh SimpleDateFormat is built on each call because the class keeps
                    // mutable parse state and is not thread-safe. The pattern takes a four-digit
                    // year and two-digit month, day, 24-hour hour, minute and second, read in the
                    // default time zone.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // parse(String) reads from the start of the text and ignores any trailing
                    // characters after the seconds.
                    Date my = format.parse(getPubdate());
                    Date other = format.parse(o.getPubdate());
                    if(my==null || other ==null){
                        return 0;
                    }
                    // Long.compare avoids the overflow that subtracting two millisecond values
                    // could cause. An earlier time gives a negative result, so an ascending sort
                    // puts the oldest alarm first.
                    return Long.compare(my.getTime(), other.getTime());
                } catch (ParseException e) {
                    // A time that fails to parse on either side prints a stack trace and falls
                    // through to return 0, treating the pair as equal.
                    e.printStackTrace();
                }
                return 0;
            }
        }

        /**
         * One hourly forecast entry. Unlike the outer bean, its prcp and humi are ints, and its
         * date stays an unparsed string.
         */
        public static class HourlyBean implements Serializable {

            private String date;
            private int temp;
            private String skycon;
            private String skycon2;
            private String skycon3;
            private int prcp;
            private String wd;
            private int wp;
            private int humi;

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public int getTemp() {
                return temp;
            }

            public void setTemp(int temp) {
                this.temp = temp;
            }

            public String getSkycon() {
                return skycon;
            }

            public void setSkycon(String skycon) {
                this.skycon = skycon;
            }

            public String getSkycon2() {
                return skycon2;
            }

            public void setSkycon2(String skycon2) {
                this.skycon2 = skycon2;
            }

            public String getSkycon3() {
                return skycon3;
            }

            public void setSkycon3(String skycon3) {
                this.skycon3 = skycon3;
            }

            public int getPrcp() {
                return prcp;
            }

            public void setPrcp(int prcp) {
                this.prcp = prcp;
            }

            public String getWd() {
                return wd;
            }

            public void setWd(String wd) {
                this.wd = wd;
            }

            public int getWp() {
                return wp;
            }

            public void setWp(int wp) {
                this.wp = wp;
            }

            public int getHumi() {
                return humi;
            }

            public void setHumi(int humi) {
                this.humi = humi;
            }
        }

        /**
         * One daily forecast entry with maximum and minimum temperatures; nothing enforces tempmin
         * being at most tempmax.
         */
        public static class DailyBean implements Serializable {

            private String date;
            private int tempmax;
            private int tempmin;
            private String skycon;
            private String skycon2;
            private String skycon3;
            private String wd;
            private int wp;

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public int getTempmax() {
                return tempmax;
            }

            public void setTempmax(int tempmax) {
                this.tempmax = tempmax;
            }

            public int getTempmin() {
                return tempmin;
            }

            public void setTempmin(int tempmin) {
                this.tempmin = tempmin;
            }

            public String getSkycon() {
                return skycon;
            }

            public void setSkycon(String skycon) {
                this.skycon = skycon;
            }

            public String getSkycon2() {
                return skycon2;
            }

            public void setSkycon2(String skycon2) {
                this.skycon2 = skycon2;
            }

            public String getSkycon3() {
                return skycon3;
            }

            public void setSkycon3(String skycon3) {
                this.skycon3 = skycon3;
            }

            public String getWd() {
                return wd;
            }

            public void setWd(String wd) {
                this.wd = wd;
            }

            public int getWp() {
                return wp;
            }

            public void setWp(int wp) {
                this.wp = wp;
            }

            @Override
            public String toString() {
                // The only nested bean with its own toString, so the outer bean's toString shows
                // daily entries field by field.
                return "DailyBean{" + "date='" + date + '\'' + ", tempmax=" + tempmax + ", tempmin=" + tempmin + ", skycon='" + skycon + '\'' + ", skycon2='" + skycon2 + '\'' + ", skycon3='" + skycon3 + '\'' + ", wd='" + wd + '\'' + ", wp=" + wp + '}';
            }
        }

}
