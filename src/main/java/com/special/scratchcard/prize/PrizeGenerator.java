/*
 * Produces random ticker text: buildNotice joins a fixed time prefix, a generated user name and
 * one of four prize labels, and every random choice comes from the one shared static Random.
 */
package com.special.scratchcard.prize;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PrizeGenerator {

    private static final Random random = new Random();

    private static final List<String> prizePool = new ArrayList<>();

    public static String buildNotice() {
        return "10分钟前：" + randomUserName() + "刮中" + randomPrize();
    }

    private static String randomPrize() {
        List<String> prizes = new ArrayList<>();
        prizes.add("20元现金");
        prizes.add("200元现金");
        prizes.add("10元现金");
        prizes.add("1000元现金");
        return prizes.get(random.nextInt(prizes.size()));
    }

    public static String randomUserName() {
        // Picks 1 to 3 lowercase letters; with the uppercase initial and a 0 to 999 suffix, a draw
        // of 2 and then 42 gives a name such as Kqx42.
        int allNameCnt = random.nextInt(3) + 1;
        return randomName(allNameCnt) + random.nextInt(1000);
    }

    private static String randomName(int allNameCnt) {
        StringBuilder nameBuilder = new StringBuilder();
        nameBuilder.append((char) ('A' + random.nextInt(26)));
        for (int i = 0; i < allNameCnt; i++) {
            nameBuilder.append((char) ('a' + random.nextInt(26)));
        }
        return nameBuilder.toString();
    }

}
