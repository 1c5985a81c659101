/*
 * Produces random display data for a red-packet screen: description lines, user codes, coin
 * amounts, and shuffled nicknames and avatars. All values come from one shared Random and a fixed
 * pool of 20 nicknames. takeNickname draws from a static list that is refilled when empty, so a
 * name repeats only after all 20 have been handed out. The pick methods shuffle a fresh copy on
 * each call instead.
 */
package com.special.redpacket.c;

import android.util.Log;

import com.special.redpacket.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RedPacketGenerator {

    private static final Random random = new Random();
    /**
     * Names not yet handed out in the current pass; this list is shared by every caller of
     * takeNickname.
     */
    private static final List<String> usedNames = new ArrayList<>();

    /**
     * 生成当前领取红包的用户
     * 例：***45中柱子红包1.45，荣膺手气最佳
     */
    public static List<String> generateNicknames() {
        List<String> result = new ArrayList<>();
        List<String> listNickname = getNicknamePool();
        // The loop runs once per pool entry, so the result always holds 20 lines.
        for (int i = 0; i < listNickname.size(); i++) {
            result.add(buildDescription(takeNickname()));
        }
        return result;
    }

    /**
     * The amount adds 100 to a value in 1..90, giving 1.01 to 1.90; for example, a draw of 45
     * becomes formatCents(145), which is "1.45".
     */
    private static String buildDescription(String nickname) {
        return "***" + randomAmount() + "中"
                + takeNickname()
                + "红包" + formatCents(100 + randomAmount())
                + "，荣膺手气最佳";
    }

    /**
     * 生成用户编码
     * 例：A382
     */
    public static String generateUserCode() {
        // randomLetters(1..3) yields 2 to 4 letters, followed by 0..999 with no padding; for
        // example, length 2 and the number 38 give something like "Kqd38".
        return randomLetters(random.nextInt(3) + 1) + random.nextInt(1000);
    }

    private static String randomLetters(int length) {
        StringBuilder builder = new StringBuilder();
        // The first letter is always uppercase and is not counted in length; length lowercase
        // letters follow it.
        builder.append((char) (random.nextInt(26) + 'A'));
        for (int i = 0; i < length; i++) {
            builder.append((char) (random.nextInt(26) + 'a'));
        }
        return builder.toString();
    }

    public static int randomAmount() {
        return random.nextInt(90) + 1;
    }

    public static List<Integer> generateCoinAmounts() {
        List<Integer> result = new ArrayList<>();
        int i;
        // Each of the first 17 entries is 3000 or 4000 with equal chance.
        for (i = 0; i < 17; i++) {
            result.add(random.nextInt(2) * 1000 + 3000);
        }
        for (; i < 20; i++) {
            // Three 5000 entries go in at random indexes 0..16, so the list ends with 20 entries
            // and its last entry is always 3000 or 4000.
            result.add(random.nextInt(17), 5000);
        }
        return result;
    }

    public static List<Integer> splitCoins(int total, int number) {
        // Rejects a total that is not greater than the number of shares.
        if (total <= number) {
            throw new IllegalArgumentException("Params is illegal!");
        }
        List<Integer> result = new ArrayList<>(number);
        int queue = total;
        for (int i = 0; i < number - 1; i++) {
            // While more than 180 remains, each share takes 1..90; after that, each share takes
            // remaining/number, and the last share gets the rest. Example: total 200 and number 3,
            // with a first draw of 50, leaves 150; then 150/3 = 50 leaves 100, giving [50, 50,
            // 100].
            if (queue > 180) {
                int v = randomAmount();
                queue -= v;
                Log.i("coin_split", "coin i=" + i + ", v===" + v);
                result.add(v);
            } else {
                int v = queue / number;
                queue -= v;
                Log.i("coin_split", "coin i=" + i + ", v===" + v);
                result.add(v);
            }
        }
        result.add(queue);
        return result;
    }

    public static String takeNickname() {
        // Refilling only when the list is empty makes each pass hand out all 20 names before any
        // name repeats.
        if (usedNames.size() == 0) {
            usedNames.addAll(getNicknamePool());
        }
        return usedNames.remove(random.nextInt(usedNames.size()));
    }

    public static List<String> pickNicknames() {
        List<String> nicknames = getNicknamePool();
        List<String> result = new ArrayList<>();
        int totalNum = 20;
        for (int i = 0; i < totalNum; i++) {
            // Twenty removals from the 20-name list give a random order of the whole pool; this
            // works because getNicknamePool returns a new list on each call.
            result.add(nicknames.remove(random.nextInt(nicknames.size())));
        }
        return result;
    }

    public static List<Integer> pickAvatars() {
        List<Integer> avatars = new ArrayList<>();
            avatars.add(R.drawable.avatar_0);
            avatars.add(R.drawable.avatar_1);
            avatars.add(R.drawable.avatar_2);
            avatars.add(R.drawable.avatar_3);
            avatars.add(R.drawable.avatar_4);
            avatars.add(R.drawable.avatar_5);
            avatars.add(R.drawable.avatar_6);
            avatars.add(R.drawable.avatar_7);
            avatars.add(R.drawable.avatar_8);
            avatars.add(R.drawable.avatar_9);
            avatars.add(R.drawable.avatar_10);
            avatars.add(R.drawable.avatar_11);
            avatars.add(R.drawable.avatar_12);
            avatars.add(R.drawable.avatar_13);
            avatars.add(R.drawable.avatar_14);
            avatars.add(R.drawable.avatar_15);
            avatars.add(R.drawable.avatar_16);
            avatars.add(R.drawable.avatar_17);
            avatars.add(R.drawable.avatar_18);
            avatars.add(R.drawable.avatar_19);

        List<Integer> result = new ArrayList<>();
        int totalNum = 20;
        for (int i = 0; i < totalNum; i++) {
            // Same shuffle applied to the 20 avatar drawables.
            result.add(avatars.remove(random.nextInt(avatars.size())));
        }
        return result;
    }

    /**
     * Returns a new mutable list on every call, and callers remove entries from it.
     */
    private static List<String> getNicknamePool() {
        List<String> nicknames = new ArrayList<>();
        nicknames.add("多多");
        nicknames.add("牛爷");
        nicknames.add("思丛");
        nicknames.add("开心");
        nicknames.add("华叔");
        nicknames.add("罗佑");
        nicknames.add("化腾");
        nicknames.add("强东");
        nicknames.add("浩南");
        nicknames.add("柱子");
        nicknames.add("牛哥");
        nicknames.add("默默");
        nicknames.add("酒爷");
        nicknames.add("三哥");
        nicknames.add("雅儿");
        nicknames.add("鱼佬");
        nicknames.add("军旗");
        nicknames.add("千念");
        nicknames.add("铁柱");
        nicknames.add("怀远");
        return nicknames;
    }

    public static String formatCents(int cents) {
        // Divides by 100 and formats to two decimals in the default locale; for example, 145
        // becomes "1.45".
        return String.format("%.2f", cents / 100.0);
    }
}
