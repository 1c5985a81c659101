// Stand-in for the quiz game's server-side data: the users the game server knows (balance, answer
// progress, withdrawals, sign-in days, scratch cards, reward counters) and the rules that change
// them. GameServer turns each request path into one call here.
package gameserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/** All amounts are in cents. Every method is synchronized on the state. */
public class GameState {
    /** Question bank: text, right answer, wrong answer. */
    private static final String[][] QUESTIONS = {
            {"一年有多少个季节？", "四个", "三个"},
            {"地球绕着什么转？", "太阳", "月亮"},
            {"水在零摄氏度以下会变成什么？", "冰", "气"},
            {"中国的首都是哪座城市？", "北京", "上海"},
            {"一周有几天？", "七天", "五天"},
            {"熊猫最爱吃什么？", "竹子", "苹果"},
            {"彩虹有几种颜色？", "七种", "九种"},
            {"蜜蜂酿的是什么？", "蜂蜜", "牛奶"},
            {"一小时有多少分钟？", "六十分钟", "一百分钟"},
            {"长城在哪个国家？", "中国", "日本"},
            {"太阳从哪个方向升起？", "东方", "西方"},
            {"一打是多少个？", "十二个", "十个"},
    };
    /** Withdrawal tiers by level: amount, and the correct answers needed. */
    static final int[] WITHDRAW_MONEY = {30, 100, 500, 1000, 2000, 5000};
    static final int[] WITHDRAW_NODE = {10, 50, 100, 200, 400, 800};
    /** Daily withdrawals by level: amount (whole yuan, as the app shows it), and today's correct answers needed. */
    static final int[] DAILY_MONEY = {100, 200};
    static final int[] DAILY_NODE = {100, 200};
    /** Sign-in amounts of the seven days, in yuan (the other amounts here are in cents). */
    static final int[] SIGN_IN_AMOUNT = {10, 20, 30, 50, 60, 80, 100};
    static final int SCRATCH_ROUND = 20;
    static final int SCRATCH_WAIT_SECONDS = 600;
    static final int RAIN_PER_DAY = 3;
    static final int REWARD_PER_DAY = 10;
    /** The cash red-packet group's packets of a day (reward_type 2), as many as the app lists. */
    static final int CASH_GROUP_PER_DAY = 20;
    static final int TURNTABLE_PER_DAY = 10;
    static final int SEVEN_DAY_TOTAL = 30;
    static final int DEBRIS_TOTAL = 10;
    static final String[] DEBRIS_TASKS = {"今日答对10题", "完成今日签到", "刮一张刮刮卡"};

    static class User {
        String uid;
        String token;
        String nickname;
        long createTime;
        Random random;
        int balance;
        int correct;
        int contCorrect;
        int lastAward;
        int lastGeneralReward;
        int withdrawLevel;
        int signDays;
        LocalDate lastSignDay;
        boolean signDoubled;
        int scratchCount;
        int scratchPending;
        long scratchRoundEnd;
        int debris;
        // Seven-day task: the task day on which today's target was last met, and the one drawn for.
        int sevenMetDay;
        int sevenDrawnDay;
        // Counters below start again each day.
        LocalDate day;
        int todayCorrect;
        int rainUsed;
        int turntableUsed;
        int videos;
        Map<String, Integer> rewardCounts = new HashMap<>();
        List<long[]> todayWithdrawals = new ArrayList<>();
        Map<Integer, Integer> debrisCollected = new HashMap<>();
    }

    private final Map<String, User> byToken = new HashMap<>();
    private final Map<String, User> byWxCode = new HashMap<>();
    private final List<Object[]> withdrawals = new ArrayList<>();
    private int nextUid = 100001;

    public synchronized void reset() {
        byToken.clear();
        byWxCode.clear();
        withdrawals.clear();
        nextUid = 100001;
        daysAhead = 0;
    }

    /** Days the server's clock runs ahead of the machine's (next_day moves it on by one). */
    private int daysAhead;

    public synchronized void nextDay() {
        daysAhead++;
    }

    private long nowMillis() {
        return System.currentTimeMillis() + daysAhead * 86400000L;
    }

    private LocalDate today() {
        return LocalDate.now().plusDays(daysAhead);
    }

    static JsonObject error(int ret, String msg) {
        JsonObject o = new JsonObject();
        JsonObject rc = new JsonObject();
        rc.addProperty("ret", ret);
        rc.addProperty("msg", msg);
        o.add("resp_common", rc);
        return o;
    }

    private static JsonObject ok() {
        return error(0, "ok");
    }

    private static int intOf(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static String strOf(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The user the request's "common" block names by token, with today's counters current. */
    synchronized User userOf(JsonObject body) {
        JsonObject common = body.has("common") && body.get("common").isJsonObject() ? body.getAsJsonObject("common") : null;
        User u = byToken.get(strOf(common, "token"));
        if (u != null) {
            rollDay(u);
        }
        return u;
    }

    private void rollDay(User u) {
        LocalDate today = today();
        if (!today.equals(u.day)) {
            u.day = today;
            u.todayCorrect = 0;
            u.rainUsed = 0;
            u.turntableUsed = 0;
            u.videos = 0;
            u.rewardCounts.clear();
            u.todayWithdrawals.clear();
            u.debrisCollected.clear();
        }
    }

    private User newUser() {
        User u = new User();
        u.uid = String.valueOf(nextUid++);
        u.token = UUID.randomUUID().toString().replace("-", "");
        u.nickname = "游客" + u.uid;
        u.createTime = nowMillis() / 1000;
        u.random = new Random(u.uid.hashCode());
        byToken.put(u.token, u);
        rollDay(u);
        return u;
    }

    private JsonObject loginReply(User u, boolean isNew) {
        JsonObject o = ok();
        o.addProperty("uid", u.uid);
        o.addProperty("token", u.token);
        o.addProperty("new_user", isNew ? 1 : 0);
        o.addProperty("server_time", nowMillis() / 1000);
        o.addProperty("user_create_time", u.createTime);
        return o;
    }

    /** A known token logs that user in again; otherwise a new guest is made. */
    synchronized JsonObject login(JsonObject body) {
        User u = byToken.get(strOf(body, "token"));
        boolean isNew = u == null;
        if (isNew) {
            u = newUser();
        }
        JsonObject o = loginReply(u, isNew);
        if (body.has("client_info")) {
            o.add("client_info", body.get("client_info"));
        }
        return o;
    }

    /** Binds the platform code to this user; a code bound before logs its own user in. */
    synchronized JsonObject bindPlatform(User u, JsonObject body) {
        String code = strOf(body, "code");
        if (code.isEmpty()) {
            return error(1002, "缺少授权码");
        }
        User bound = byWxCode.get(code);
        if (bound == null) {
            byWxCode.put(code, u);
            u.nickname = "微信用户" + u.uid;
            bound = u;
        }
        return loginReply(bound, false);
    }

    synchronized JsonObject watchVideo(User u) {
        u.videos++;
        return ok();
    }

    private int tierIndex(User u) {
        return Math.min(u.withdrawLevel, WITHDRAW_MONEY.length - 1);
    }

    private int rainLeft(User u) {
        return RAIN_PER_DAY - u.rainUsed;
    }

    synchronized JsonObject userInfo(User u) {
        JsonObject rain = new JsonObject();
        rain.addProperty("ct", rainLeft(u));
        rain.addProperty("min_money", 10f);
        rain.addProperty("max_money", 100f);
        JsonObject account = new JsonObject();
        account.addProperty("balance", u.balance);
        account.addProperty("next_withdraw_amount", WITHDRAW_MONEY[tierIndex(u)]);
        account.add("red_packet_rain_info", rain);
        JsonArray todayInfo = new JsonArray();
        for (long[] w : u.todayWithdrawals) {
            JsonObject d = new JsonObject();
            d.addProperty("level", w[0]);
            d.addProperty("amount", w[1]);
            d.addProperty("timestamp", w[2]);
            todayInfo.add(d);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("checkpoint", u.correct / 10 + 1);
        answer.addProperty("correct", u.correct);
        answer.addProperty("level", u.correct / 30 + 1);
        answer.addProperty("next_withdraw_node", WITHDRAW_NODE[tierIndex(u)]);
        answer.addProperty("cont_correct", u.contCorrect);
        answer.addProperty("today_correct_count", u.todayCorrect);
        answer.addProperty("question_version", "v1");
        answer.add("today_withdraw_info", todayInfo);
        JsonObject user = new JsonObject();
        user.addProperty("user_id", u.uid);
        user.addProperty("avatar", "");
        user.addProperty("nickname", u.nickname);
        JsonObject data = new JsonObject();
        data.add("account", account);
        data.add("answer", answer);
        data.add("user", user);
        JsonObject o = ok();
        o.add("data", data);
        return o;
    }

    /** The next ten questions from where the user stands; v3 (cm_id given) marks them as video questions. */
    synchronized JsonObject questions(User u, JsonElement cmId) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < 10; i++) {
            int q = (u.correct + i) % QUESTIONS.length;
            JsonObject item = new JsonObject();
            item.addProperty("question_library_id", cmId == null ? "1" : cmId.getAsString());
            item.addProperty("question_id", String.valueOf(q + 1));
            item.addProperty("que_type", 1);
            item.addProperty("question", QUESTIONS[q][0]);
            item.addProperty("answer", QUESTIONS[q][1]);
            JsonArray options = new JsonArray();
            // The right answer goes first on odd ids, second on even ones.
            options.add(QUESTIONS[q][(q % 2 == 0) ? 1 : 2]);
            options.add(QUESTIONS[q][(q % 2 == 0) ? 2 : 1]);
            item.add("options", options);
            if (cmId != null) {
                item.addProperty("vice_type", "1");
                item.addProperty("voice_img", "");
                // a clip address on the stand-in's own port; the player stand-in decodes nothing
                item.addProperty("voice_url", "http://127.0.0.1:" + GameServer.PORT + "/video/" + (q + 1) + ".mp4");
            }
            list.add(item);
        }
        JsonObject o = ok();
        o.add("data", list);
        return o;
    }

    /**
     * A right answer pays 10 cents plus 2 per answer of the current streak (at most 20 more), a
     * doubled report pays the last award once more, a wrong answer with reset_cont_correct ends
     * the streak. Every fifth answer of a streak sends a red packet; every tenth right answer
     * finishes a checkpoint and offers more.
     */
    synchronized JsonObject answer(User u, JsonObject body) {
        JsonObject d = body.has("data") && body.get("data").isJsonObject() ? body.getAsJsonObject("data") : null;
        if (d == null) {
            return error(1002, "缺少答题数据");
        }
        int award = 0;
        JsonObject red = null;
        JsonObject others = null;
        if (intOf(d, "is_correct") == 1) {
            if (intOf(d, "doubled_award") == 1) {
                award = u.lastAward;
                u.lastAward = 0;
            } else {
                u.correct++;
                u.todayCorrect++;
                u.contCorrect++;
                award = 10 + 2 * Math.min(u.contCorrect - 1, 10);
                u.lastAward = award;
                if (u.contCorrect % 5 == 0) {
                    red = new JsonObject();
                    red.addProperty("event_type", 1);
                    red.addProperty("is_complete", 0);
                    // A save-up packet is paid out of the balance: its money is negative.
                    red.addProperty("money", -Math.min(u.balance + award, 30 + u.random.nextInt(51)));
                }
                if (u.correct % 10 == 0) {
                    others = new JsonObject();
                    others.addProperty("event_type", 2);
                    others.addProperty("award2", award * 2);
                    others.addProperty("award3", award * 3);
                }
            }
            u.balance += award;
        } else {
            u.lastAward = 0;
            if (intOf(d, "reset_cont_correct") == 1) {
                u.contCorrect = 0;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("correct_count", u.correct);
        data.addProperty("cont_correct", u.contCorrect);
        data.addProperty("today_correct_count", u.todayCorrect);
        data.addProperty("checkpoint", u.correct / 10 + 1);
        data.addProperty("award", award);
        data.addProperty("next_withdraw_node", WITHDRAW_NODE[tierIndex(u)]);
        data.addProperty("next_withdraw_amount", WITHDRAW_MONEY[tierIndex(u)]);
        if (red != null) {
            data.add("send_red_envelopes", red);
        }
        if (others != null) {
            data.add("others", others);
        }
        JsonObject o = ok();
        o.add("data", data);
        return o;
    }

    /** The latest withdrawals of all users, newest first. */
    synchronized JsonObject barrage() {
        JsonArray list = new JsonArray();
        for (int i = withdrawals.size() - 1; i >= 0 && list.size() < 20; i--) {
            Object[] w = withdrawals.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("nickname", (String) w[0]);
            item.addProperty("amount", (Integer) w[1] / 100f);
            item.addProperty("avatar", "");
            list.add(item);
        }
        JsonObject o = ok();
        o.add("data", list);
        return o;
    }

    /** Counts one more reward of this kind today; -1 once the day's limit is used. */
    private int countReward(User u, String kind, int max) {
        int ct = u.rewardCounts.getOrDefault(kind, 0);
        if (ct >= max) {
            return -1;
        }
        u.rewardCounts.put(kind, ct + 1);
        return ct + 1;
    }

    private JsonObject paid(User u, int amount) {
        u.balance += amount;
        JsonObject o = ok();
        o.addProperty("rand_amount", amount);
        o.addProperty("balance", u.balance);
        return o;
    }

    /** Money 0 asks for the double of the last get_general_reward packet: it is paid once more. */
    synchronized JsonObject generalReward(User u, JsonObject body) {
        int money = intOf(body, "money");
        if (money == 0) {
            money = u.lastGeneralReward;
            u.lastGeneralReward = 0;
        }
        if (money < 0 || money > 500) {
            return error(1002, "奖励金额错误");
        }
        if (countReward(u, "general" + intOf(body, "event_type"), 20) < 0) {
            return error(7001006, "游戏异常，请勿重复领取奖励");
        }
        return paid(u, money);
    }

    synchronized JsonObject getGeneralReward(User u, JsonObject body) {
        // reward_type 3 is the seven-day task's draw: one per day's target met
        boolean sevenDayDraw = intOf(body, "reward_type") == 3;
        if (sevenDayDraw && !sevenDrawDue(u)) {
            return error(7001005, "今日还不能抽奖");
        }
        // reward_type 4 is the daily red packet's lottery: once a day
        int max = intOf(body, "reward_type") == 4 ? 1 : intOf(body, "reward_type") == 2 ? CASH_GROUP_PER_DAY : REWARD_PER_DAY;
        int ct = countReward(u, "type" + intOf(body, "reward_type"), max);
        if (ct < 0) {
            return error(7001005, "今日次数已用完");
        }
        if (sevenDayDraw) {
            u.sevenDrawnDay = u.sevenMetDay;
        }
        int amount = (10 + u.random.nextInt(41)) * (intOf(body, "is_double") == 1 ? 2 : 1);
        u.lastGeneralReward = amount;
        JsonObject o = paid(u, amount);
        o.addProperty("ct", ct);
        o.addProperty("remain_ct", max - ct);
        return o;
    }

    /** Makes an offline red packet worth 5 cents per packet waited (at most 100); report_reward pays it. */
    synchronized JsonObject offlineReward(User u, JsonObject body) {
        JsonObject data = new JsonObject();
        data.addProperty("event_type", 3);
        data.addProperty("money", Math.min(Math.max(intOf(body, "red_packet_ct"), 0) * 5, 100));
        data.addProperty("is_complete", 0);
        JsonObject o = ok();
        o.add("data", data);
        return o;
    }

    synchronized JsonObject reportReward(User u, JsonObject body) {
        int money = intOf(body, "money");
        // A negative amount sends a save-up packet out of the balance.
        if (money < -u.balance || money > 500) {
            return error(1002, "奖励金额错误");
        }
        int ct = countReward(u, "event" + intOf(body, "event_type"), REWARD_PER_DAY);
        if (ct < 0) {
            return error(7001006, "游戏异常，请勿重复领取奖励");
        }
        JsonObject o = paid(u, money * (intOf(body, "is_double") == 1 ? 2 : 1));
        o.addProperty("ct", ct);
        o.addProperty("remain_ct", REWARD_PER_DAY - ct);
        JsonObject others = new JsonObject();
        others.addProperty("task_ct", ct);
        others.addProperty("task_max_ct", REWARD_PER_DAY);
        o.add("others", others);
        return o;
    }

    synchronized JsonObject turntable(User u) {
        if (u.turntableUsed >= TURNTABLE_PER_DAY) {
            return error(7001005, "今日抽奖次数已用完");
        }
        u.turntableUsed++;
        JsonObject o = paid(u, 5 + u.random.nextInt(96));
        // the 9-grid names its prize in yuan; the balance stays in cents
        o.addProperty("rand_amount", o.get("rand_amount").getAsInt() / 100f);
        return o;
    }

    synchronized JsonObject outerRedPacket(User u, JsonObject body) {
        if (countReward(u, "outer", REWARD_PER_DAY) < 0) {
            return error(7001006, "游戏异常，请勿重复领取奖励");
        }
        return paid(u, (10 + u.random.nextInt(51)) * (intOf(body, "is_double") == 1 ? 2 : 1));
    }

    private int taskDay(User u) {
        return (int) ((nowMillis() / 1000 - u.createTime) / 86400 + 1);
    }

    /** A day's target met on an earlier task day earns one draw (the lottery) until it is drawn. */
    private boolean sevenDrawDue(User u) {
        return u.sevenMetDay > u.sevenDrawnDay && u.sevenMetDay < taskDay(u);
    }

    /**
     * Status 2 (draw now) once a day's target was met on an earlier day and not drawn yet; else 1
     * when today's target of right answers is met (draw tomorrow), else 3 (in progress).
     */
    synchronized JsonObject sevenDay(User u) {
        int status = 3;
        if (sevenDrawDue(u)) {
            status = 2;
        } else if (u.todayCorrect >= SEVEN_DAY_TOTAL) {
            u.sevenMetDay = taskDay(u);
            status = 1;
        }
        int day = Math.min(7, taskDay(u));
        JsonObject data = new JsonObject();
        data.addProperty("day", day);
        data.addProperty("actual_day", day);
        data.addProperty("status", status);
        data.addProperty("total", SEVEN_DAY_TOTAL);
        data.addProperty("ct", Math.min(u.todayCorrect, SEVEN_DAY_TOTAL));
        JsonObject o = ok();
        o.add("data", data);
        return o;
    }

    synchronized JsonObject openRain(User u) {
        JsonObject o = ok();
        o.addProperty("ct", rainLeft(u));
        return o;
    }

    synchronized JsonObject finishRain(User u, JsonObject body) {
        if (rainLeft(u) <= 0) {
            return error(7001005, "今日红包雨次数已用完");
        }
        float money = body.has("money") ? body.get("money").getAsFloat() : 0;
        if (money < 0 || money > 100) {
            return error(1002, "奖励金额错误");
        }
        u.rainUsed++;
        return paid(u, Math.round(money) * (intOf(body, "is_double") == 1 ? 2 : 1));
    }

    /**
     * A round holds 20 cards; once used, the next round opens 600 s later (ttl counts down to it).
     * Each open deals a card (win_num 1-3, award_num 10-60) that report_scratch_card pays once.
     */
    synchronized JsonObject openScratchCard(User u) {
        long now = nowMillis() / 1000;
        if (u.scratchCount >= SCRATCH_ROUND && now >= u.scratchRoundEnd + SCRATCH_WAIT_SECONDS) {
            u.scratchCount = 0;
        }
        JsonObject o = ok();
        if (u.scratchCount >= SCRATCH_ROUND) {
            o.addProperty("win_num", 0);
            o.addProperty("award_num", 0);
            o.addProperty("ttl", u.scratchRoundEnd + SCRATCH_WAIT_SECONDS - now);
            return o;
        }
        if (u.scratchPending == 0) {
            u.scratchPending = 10 + u.random.nextInt(51);
        }
        o.addProperty("win_num", 1 + u.scratchCount % 3);
        o.addProperty("award_num", u.scratchPending);
        o.addProperty("ttl", 0);
        return o;
    }

    synchronized JsonObject reportScratchCard(User u, JsonObject body) {
        if (u.scratchCount >= SCRATCH_ROUND) {
            return error(7001005, "本轮刮刮卡已刮完");
        }
        int expected = u.scratchPending * (intOf(body, "is_double") == 1 ? 2 : 1);
        if (u.scratchPending == 0 || intOf(body, "money") != expected) {
            return error(7001006, "游戏异常，请勿重复领取奖励");
        }
        u.scratchPending = 0;
        u.scratchCount++;
        if (u.scratchCount >= SCRATCH_ROUND) {
            u.scratchRoundEnd = nowMillis() / 1000;
        }
        countReward(u, "scratch", Integer.MAX_VALUE);
        JsonObject o = paid(u, expected);
        o.addProperty("ct", u.scratchCount);
        o.addProperty("remain_ct", SCRATCH_ROUND - u.scratchCount);
        return o;
    }

    /** Status per tier: 1 withdrawn, 0 not yet. */
    synchronized JsonObject withdrawList(User u) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < WITHDRAW_MONEY.length; i++) {
            JsonObject vice = new JsonObject();
            vice.addProperty("vice_ratio", 0f);
            vice.addProperty("cur_grade", 0);
            vice.addProperty("next_grade", 0);
            vice.addProperty("ct", 0);
            JsonObject progress = new JsonObject();
            progress.addProperty("ratio", Math.min(1f, u.correct / (float) WITHDRAW_NODE[i]));
            progress.add("vice_progress_info", vice);
            JsonObject item = new JsonObject();
            item.addProperty("name", (WITHDRAW_MONEY[i] / 100f) + "元");
            // the bare amount: the app adds the 元
            item.addProperty("show_money", String.valueOf(WITHDRAW_MONEY[i] / 100f));
            item.addProperty("money", WITHDRAW_MONEY[i]);
            item.addProperty("withdraw_type", 1);
            item.addProperty("withdraw_level", i + 1);
            item.addProperty("desc", "累计答对" + WITHDRAW_NODE[i] + "题可提现");
            item.addProperty("status", i < u.withdrawLevel ? 1 : 0);
            item.add("progress_info", progress);
            list.add(item);
        }
        JsonObject user = new JsonObject();
        user.addProperty("cur_level", u.withdrawLevel);
        JsonObject o = ok();
        o.add("user", user);
        o.add("data", list);
        return o;
    }

    private void recordWithdrawal(User u, int money) {
        u.balance -= money;
        withdrawals.add(new Object[]{u.nickname, money});
    }

    /** Tiers go in order; each needs its right answers and the balance to cover it. */
    synchronized JsonObject withdraw(User u, JsonObject body) {
        int level = intOf(body, "withdraw_level");
        int money = intOf(body, "money");
        if (level < 1 || level > WITHDRAW_MONEY.length || money != WITHDRAW_MONEY[level - 1]) {
            return error(1002, "提现档位错误");
        }
        if (level <= u.withdrawLevel) {
            return error(3002, "该档位已提现");
        }
        if (level != u.withdrawLevel + 1 || u.correct < WITHDRAW_NODE[level - 1]) {
            return error(3003, "未达到提现条件");
        }
        if (u.balance < money) {
            return error(3004, "余额不足");
        }
        u.withdrawLevel = level;
        recordWithdrawal(u, money);
        JsonObject o = ok();
        o.addProperty("money", money);
        return o;
    }

    synchronized JsonObject dailyWithdraw(User u, JsonObject body) {
        JsonObject d = body.has("data") && body.get("data").isJsonObject() ? body.getAsJsonObject("data") : null;
        int level = intOf(d, "level");
        if (level < 1 || level > DAILY_MONEY.length) {
            return error(1002, "提现档位错误");
        }
        for (long[] w : u.todayWithdrawals) {
            if (w[0] == level) {
                return error(3002, "今日已提现");
            }
        }
        int money = DAILY_MONEY[level - 1];
        if (u.todayCorrect < DAILY_NODE[level - 1]) {
            return error(3003, "未达到提现条件");
        }
        // the day's prize is paid out on its own: the balance stays (the app never refreshes it here)
        withdrawals.add(new Object[]{u.nickname, money});
        u.todayWithdrawals.add(new long[]{level, money, nowMillis()});
        JsonObject data = new JsonObject();
        data.addProperty("amount", money);
        JsonObject o = ok();
        o.add("data", data);
        return o;
    }

    private boolean signedToday(User u) {
        return today().equals(u.lastSignDay);
    }

    /** A 7-day cycle; a missed day or a full cycle starts it again at day 1. */
    synchronized JsonObject signInInfo(User u) {
        if (u.lastSignDay != null && !signedToday(u)
                && (!today().minusDays(1).equals(u.lastSignDay) || u.signDays >= SIGN_IN_AMOUNT.length)) {
            u.signDays = 0;
        }
        JsonObject data = new JsonObject();
        data.addProperty("seq_day", u.signDays);
        data.addProperty("red_packet_status", signedToday(u) && u.signDoubled ? 1 : 0);
        data.addProperty("status", signedToday(u) ? 1 : 0);
        JsonArray list = new JsonArray();
        for (int i = 0; i < SIGN_IN_AMOUNT.length; i++) {
            JsonObject day = new JsonObject();
            day.addProperty("day_no", i + 1);
            day.addProperty("amount", SIGN_IN_AMOUNT[i]);
            day.addProperty("is_double", 0);
            day.addProperty("status", i < u.signDays ? 1 : 0);
            list.add(day);
        }
        JsonObject o = ok();
        o.add("data", data);
        o.add("list", list);
        return o;
    }

    /** Pays the day's amount, three times over when is_double is 1. */
    synchronized JsonObject signIn(User u, JsonObject body) {
        signInInfo(u);
        if (signedToday(u)) {
            return error(7001006, "今日已签到");
        }
        int dayNo = intOf(body, "day_no");
        if (dayNo != u.signDays + 1 || intOf(body, "amount") != SIGN_IN_AMOUNT[dayNo - 1]) {
            return error(1002, "签到数据错误");
        }
        u.signDays = dayNo;
        u.lastSignDay = today();
        u.signDoubled = intOf(body, "is_double") == 1;
        // the day's amount is in yuan, as the client shows it ("n元") and adds it (n * 100 cents)
        u.balance += SIGN_IN_AMOUNT[dayNo - 1] * 100 * (u.signDoubled ? 3 : 1);
        return signInInfo(u);
    }

    /** Server task status: 0 not done, 1 done and collectable, 2 collected. */
    private int debrisStatus(User u, int taskId) {
        if (u.debrisCollected.containsKey(taskId)) {
            return 2;
        }
        boolean done = taskId == 1 ? u.todayCorrect >= 10
                : taskId == 2 ? signedToday(u)
                : u.rewardCounts.containsKey("scratch");
        return done ? 1 : 0;
    }

    synchronized JsonObject debrisOverview(User u) {
        int available = 0;
        for (int t = 1; t <= DEBRIS_TASKS.length; t++) {
            if (debrisStatus(u, t) == 1) {
                available++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("has_ct", u.debris);
        data.addProperty("available_ct", available);
        data.addProperty("total", DEBRIS_TOTAL);
        data.addProperty("id", "1");
        JsonObject o = ok();
        o.add("data", data);
        return o;
    }

    synchronized JsonObject debrisTasks(User u) {
        JsonObject data = new JsonObject();
        data.addProperty("has_ct", u.debris);
        data.addProperty("total", DEBRIS_TOTAL);
        JsonArray list = new JsonArray();
        for (int t = 1; t <= DEBRIS_TASKS.length; t++) {
            JsonObject task = new JsonObject();
            task.addProperty("task_id", t);
            task.addProperty("task_name", DEBRIS_TASKS[t - 1]);
            task.addProperty("task_day_text", "每日");
            task.addProperty("type", String.valueOf(t));
            task.addProperty("status", debrisStatus(u, t));
            list.add(task);
        }
        JsonObject o = ok();
        o.add("data", data);
        o.add("list", list);
        return o;
    }

    synchronized JsonObject collectDebris(User u, JsonObject body) {
        int taskId = intOf(body, "task_id");
        if (taskId < 1 || taskId > DEBRIS_TASKS.length) {
            return error(1002, "任务不存在");
        }
        if (debrisStatus(u, taskId) != 1) {
            return error(7001006, "任务未完成或已领取");
        }
        u.debrisCollected.put(taskId, 1);
        u.debris = Math.min(DEBRIS_TOTAL, u.debris + 1);
        return debrisTasks(u);
    }
}
