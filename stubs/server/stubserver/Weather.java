// Stand-in for the weather service behind diary.example/index/weather: a plain deterministic forecast computed from the city, position and date.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Random;

/**
 * The body is "<city text> <lat,lng>". Each date's weather comes from a generator seeded by the city text and the
 * date, so a day's forecast stays the same from one request to the next; temperatures follow latitude and season.
 * Icon positions ("col,row" in the app's 12-wide sprite sheets) use the weather code as index: 0 晴, 1 多云, 2 阴,
 * 3 阵雨, 4 雷阵雨, 6 雨夹雪, 7 小雨, 8 中雨, 9 大雨, 14 小雪, 15 中雪, 16 大雪, 18 雾.
 */
final class Weather {
    private static final String[] DIRS = {"北风", "东北风", "东风", "东南风", "南风", "西南风", "西风", "西北风"};
    private static final String[] AIR = {"优", "良", "轻度", "中度", "重度", "严重"};

    private static final class Day {
        LocalDate date;
        int hi, lo, code1, code2, windLevel, aqi;
        String wea1, wea2, wind;
        long sunrise, sunset;
    }

    static JSONObject forecast(String body, Clock clock) {
        LocalDateTime now = LocalDateTime.now(clock);
        String text = body == null ? "" : body.trim();
        if (text.isEmpty()) throw new Store.Bad("缺少城市");
        int lt = text.indexOf('<');
        String city = (lt < 0 ? text : text.substring(0, lt)).trim();
        double lat = Double.NaN, lng = Double.NaN;
        if (lt >= 0) {
            int gt = text.indexOf('>', lt);
            String[] pos = text.substring(lt + 1, gt < 0 ? text.length() : gt).split(",");
            try {
                lat = Double.parseDouble(pos[0].trim());
                lng = Double.parseDouble(pos[1].trim());
            } catch (RuntimeException e) {
                throw new Store.Bad("坐标格式错误");
            }
            if (Math.abs(lat) > 90 || Math.abs(lng) > 180) throw new Store.Bad("坐标超出范围");
        }
        if (city.isEmpty()) city = text;
        long seed = city.hashCode();
        if (Double.isNaN(lat)) {
            lat = 22 + Math.floorMod(seed, 20);
            lng = 105 + Math.floorMod(seed / 20, 20);
        }
        ZoneId zone = clock.getZone();
        LocalDate today = now.toLocalDate();
        Day[] days = new Day[15];
        for (int i = 0; i < 15; i++) days[i] = day(seed, today.plusDays(i), lat, lng, zone);

        JSONArray h24 = new JSONArray();
        LocalDateTime hour = now.withMinute(0).withSecond(0).withNano(0);
        for (int i = 0; i < 24; i++, hour = hour.plusHours(1)) {
            Day d = hour.toLocalDate().equals(today) ? days[0] : days[1];
            int h = hour.getHour();
            boolean daytime = h >= 6 && h < 18;
            JSONObject o = new JSONObject(true);
            o.put("hour", String.valueOf(h));
            o.put("time", String.format("%s %02d:00", hour.toLocalDate(), h));
            o.put("ts", String.valueOf(hour.atZone(zone).toEpochSecond()));
            o.put("tem", String.valueOf(hourTemp(d, h)));
            o.put("wea", daytime ? d.wea1 : d.wea2);
            o.put("img", String.valueOf(daytime ? d.code1 : d.code2));
            o.put("pos", pos(daytime ? d.code1 : d.code2));
            o.put("wind", d.wind);
            o.put("windlevel", d.windLevel + "级");
            h24.add(o);
        }

        JSONArray d15 = new JSONArray();
        JSONObject almanac = new JSONObject(true);
        for (Day d : days) {
            JSONObject o = new JSONObject(true);
            o.put("date", d.date.toString());
            o.put("wea1", d.wea1);
            o.put("wea2", d.wea2);
            o.put("tem1", String.valueOf(d.hi));
            o.put("tem2", String.valueOf(d.lo));
            o.put("img1", String.valueOf(d.code1));
            o.put("img2", String.valueOf(d.code2));
            o.put("pos1", pos(d.code1));
            o.put("pos2", pos(d.code2));
            o.put("wind1", d.wind);
            o.put("wind2", d.wind);
            o.put("wind", d.wind);
            o.put("windlevel", d.windLevel + "级");
            o.put("aqi", String.valueOf(d.aqi));
            o.put("air", AIR[airLevel(d.aqi) - 1]);
            o.put("airlevel", String.valueOf(airLevel(d.aqi)));
            o.put("sunrise", String.valueOf(d.sunrise));
            o.put("sunset", String.valueOf(d.sunset));
            d15.add(o);
            almanac.put(d.date.toString(), Almanac.of(d.date));
        }

        Day t = days[0];
        int h = now.getHour();
        boolean daytime = h >= 6 && h < 18;
        JSONObject sk = new JSONObject(true);
        sk.put("citynm", city);
        sk.put("tem", String.valueOf(hourTemp(t, h)));
        sk.put("wea", daytime ? t.wea1 : t.wea2);
        sk.put("img", String.valueOf(daytime ? t.code1 : t.code2));
        sk.put("pos", pos(daytime ? t.code1 : t.code2));
        sk.put("tem1", String.valueOf(t.hi));
        sk.put("tem2", String.valueOf(t.lo));
        sk.put("aqi", String.valueOf(t.aqi));
        sk.put("air", AIR[airLevel(t.aqi) - 1]);
        sk.put("airlevel", String.valueOf(airLevel(t.aqi)));
        sk.put("wind", t.wind);
        sk.put("windlevel", t.windLevel + "级");
        sk.put("sunrise", String.valueOf(t.sunrise));
        sk.put("sunset", String.valueOf(t.sunset));

        JSONObject r = Store.ok("ok");
        r.put("city", city);
        r.put("sk", sk);
        r.put("h24", h24);
        r.put("d15", d15);
        r.put("life", life(days));
        r.put("almanac", almanac);
        return r;
    }

    private static Day day(long seed, LocalDate date, double lat, double lng, ZoneId zone) {
        Random r = new Random(seed * 1000003L + date.toEpochDay());
        Day d = new Day();
        d.date = date;
        int doy = date.getDayOfYear();
        double season = -Math.cos(2 * Math.PI * (doy - 20) / 365.25) * (lat < 0 ? -1 : 1);
        double absLat = Math.abs(lat);
        double avg = 31 - 0.52 * absLat + 0.38 * absLat * season + r.nextGaussian() * 2;
        int range = 6 + r.nextInt(5);
        d.hi = (int) Math.round(avg + range / 2.0);
        d.lo = (int) Math.round(avg - range / 2.0);
        double p = r.nextDouble();
        double wet = 0.15 + 0.15 * Math.max(0, season);
        if (p < wet) {
            int heavy = r.nextInt(3);
            if (avg < 1) d.code1 = avg < -1 ? 14 + heavy : 6;
            else d.code1 = heavy == 2 ? (avg > 20 ? 4 : 9) : heavy == 1 ? 8 : (r.nextBoolean() ? 3 : 7);
        } else if (p < wet + 0.25) {
            d.code1 = 1;
        } else if (p < wet + 0.35) {
            d.code1 = 2;
        } else if (p < wet + 0.38 && avg < 15) {
            d.code1 = 18;
        } else {
            d.code1 = 0;
        }
        d.code2 = r.nextInt(10) < 3 ? next(d.code1) : d.code1;
        d.wea1 = name(d.code1);
        d.wea2 = name(d.code2);
        d.wind = DIRS[r.nextInt(DIRS.length)];
        d.windLevel = 1 + r.nextInt(3) + (d.code1 >= 3 && d.code1 != 18 ? 1 : 0);
        double aqi = 30 + r.nextInt(80) + (absLat > 30 ? 60 * Math.max(0, -season) : 0);
        if (d.code1 == 18) aqi *= 2;
        if (d.code1 >= 3 && d.code1 != 18) aqi *= 0.6;
        d.aqi = (int) Math.round(aqi);
        // Sunrise and sunset as local solar time on that date, counted from midnight in the clock's zone.
        double decl = Math.toRadians(23.44) * Math.sin(2 * Math.PI * (284 + doy) / 365);
        double phi = Math.toRadians(lat);
        double cosH = (Math.sin(Math.toRadians(-0.833)) - Math.sin(phi) * Math.sin(decl)) / (Math.cos(phi) * Math.cos(decl));
        double half = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosH)))) / 15;
        double b = 2 * Math.PI * (doy - 81) / 364;
        double eot = 9.87 * Math.sin(2 * b) - 7.53 * Math.cos(b) - 1.5 * Math.sin(b);
        double noon = 12 + Math.max(-2, Math.min(2, (120 - lng) / 15)) - eot / 60;
        long midnight = date.atStartOfDay(zone).toEpochSecond();
        d.sunrise = midnight + Math.round((noon - half) * 3600);
        d.sunset = midnight + Math.round((noon + half) * 3600);
        return d;
    }

    private static int hourTemp(Day d, int h) {
        return (int) Math.round(d.lo + (d.hi - d.lo) * (1 + Math.cos(2 * Math.PI * (h - 14) / 24)) / 2);
    }

    /** The night's weather when it differs from the day's: one step milder. */
    private static int next(int code) {
        switch (code) {
            case 0: return 1;
            case 1: return 0;
            case 18: return 2;
            case 2: return 1;
            default: return 2;
        }
    }

    private static String name(int code) {
        switch (code) {
            case 0: return "晴";
            case 1: return "多云";
            case 2: return "阴";
            case 3: return "阵雨";
            case 4: return "雷阵雨";
            case 6: return "雨夹雪";
            case 7: return "小雨";
            case 8: return "中雨";
            case 9: return "大雨";
            case 14: return "小雪";
            case 15: return "中雪";
            case 16: return "大雪";
            case 18: return "雾";
            default: return "晴";
        }
    }

    private static String pos(int code) {
        return (code % 12) + "," + (code / 12);
    }

    private static int airLevel(int aqi) {
        return aqi <= 50 ? 1 : aqi <= 100 ? 2 : aqi <= 150 ? 3 : aqi <= 200 ? 4 : aqi <= 300 ? 5 : 6;
    }

    private static boolean wet(int code) {
        return code >= 3 && code != 18;
    }

    /** The 12 index tiles for today, in the app's tile order. */
    private static JSONObject life(Day[] days) {
        Day t = days[0];
        boolean rain = wet(t.code1) || wet(t.code2);
        boolean snow = t.code1 == 6 || (t.code1 >= 14 && t.code1 <= 16);
        boolean sunny = t.code1 == 0;
        boolean fog = t.code1 == 18;
        int month = t.date.getMonthValue();
        JSONObject o = new JSONObject(true);
        String[] cloth = t.hi >= 30 ? new String[]{"炎热", "天气炎热,建议穿短袖、短裤等清凉夏装。"}
                : t.hi >= 25 ? new String[]{"热", "天气较热,建议穿短袖、薄长裙等夏季服装。"}
                : t.hi >= 20 ? new String[]{"舒适", "建议穿长袖衬衫、单裤等薄款服装。"}
                : t.hi >= 15 ? new String[]{"较舒适", "建议穿薄外套、夹克衫等春秋服装。"}
                : t.hi >= 8 ? new String[]{"较冷", "建议穿毛衣、风衣、外套等较厚的服装。"}
                : t.hi >= 0 ? new String[]{"冷", "天气寒冷,建议穿棉衣、厚外套等冬季服装。"}
                : new String[]{"寒冷", "天气严寒,建议穿羽绒服、冬大衣并注意保暖。"};
        put(o, "chuanyi", "穿衣指数", cloth[0], cloth[1]);
        int swing = t.hi - t.lo;
        put(o, "ganmao", "感冒指数", t.lo < 5 || swing >= 10 ? "易发" : swing >= 8 ? "较易发" : "少发",
                "今天最高" + t.hi + "℃,最低" + t.lo + "℃,昼夜温差" + swing + "℃," + (swing >= 8 ? "请适当增减衣服。" : "感冒机率较低。"));
        put(o, "guomin", "过敏指数", month >= 3 && month <= 5 && !rain ? "较易发" : rain ? "不易发" : "较不易发",
                month >= 3 && month <= 5 && !rain ? "春季花粉较多,易过敏人群外出请做好防护。" : "天气条件不易诱发过敏。");
        put(o, "lukuang", "路况指数", snow ? "湿滑" : rain ? "潮湿" : fog ? "能见度低" : "干燥",
                snow ? "路面有积雪,行车请减速慢行。" : rain ? "有降水,路面潮湿,请注意行车安全。"
                        : fog ? "有雾,能见度低,请开启雾灯慢行。" : "天气较好,路面干燥,路况较好。");
        boolean summer = month >= 5 && month <= 9;
        put(o, "fangshai", "防晒指数", sunny ? (summer ? "很强" : "强") : rain ? "最弱" : "弱",
                sunny ? "紫外线较强,外出请涂抹防晒霜并戴遮阳帽。" : "紫外线较弱,一般无需特别防护。");
        boolean rainSoon = wet(days[1].code1) || wet(days[2].code1) || rain;
        put(o, "xiche", "洗车指数", rainSoon ? "不宜" : "适宜",
                rainSoon ? "未来两天有降水,不宜洗车。" : "未来两天无降水,适宜洗车。");
        put(o, "jiaotong", "交通指数", snow || fog ? "差" : rain ? "较差" : "良好",
                snow || fog ? "天气条件较差,出行请预留时间。" : rain ? "有降水,交通条件一般。" : "天气较好,交通状况良好。");
        put(o, "lvyou", "旅游指数", rain || snow || fog ? "较不宜" : t.hi >= 32 ? "一般" : "适宜",
                rain || snow || fog ? "天气不佳,不太适合外出游玩。" : t.hi >= 32 ? "天气炎热,游玩请注意防暑。" : "天气较好,适宜外出游玩。");
        put(o, "chenlian", "晨练指数", rain || snow || t.aqi > 150 ? "不宜" : t.lo < 0 ? "较不宜" : "适宜",
                rain || snow || t.aqi > 150 ? "天气或空气不佳,建议在室内锻炼。"
                        : t.lo < 0 ? "早晨气温较低,晨练请注意保暖。" : "早晨天气较好,适宜户外晨练。");
        int avg = (t.hi + t.lo) / 2;
        put(o, "shushidu", "舒适度指数", avg >= 30 || avg <= 0 ? "很不舒适" : avg >= 26 || avg <= 8 ? "较不舒适"
                        : avg >= 23 || avg <= 14 ? "较舒适" : "舒适",
                "平均气温约" + avg + "℃。");
        put(o, "yusan", "雨伞指数", rain ? "带伞" : "不带伞", rain ? "有降水,出门请带好雨具。" : "无降水,无需带伞。");
        put(o, "yanjing", "太阳镜指数", sunny ? "必要" : "不需要", sunny ? "阳光充足,外出建议佩戴太阳镜。" : "光线较弱,无需佩戴太阳镜。");
        return o;
    }

    private static void put(JSONObject life, String key, String name, String hint, String description) {
        JSONObject o = new JSONObject(true);
        o.put("name", name);
        o.put("hint", hint);
        o.put("description", description);
        life.put(key, o);
    }
}
