// Stand-in for the quiz game's own server (the AnswerApi backend that ApiClient talks to): a small
// loopback HTTP server that answers the POST paths the app calls with JSON replies carrying
// resp_common {ret, msg}. The rules and per-user state live in GameState.
package gameserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

/**
 * Serves the game on http://127.0.0.1:PORT/ (gamebase's R.string.base_url points there).
 * start() is idempotent: when the port already holds a running GameServer (another class loader or
 * process) that one is used. reset() forgets every user; nextDay() moves the server's day on;
 * hold() keeps replies back until release().
 */
public class GameServer {
    public static final int PORT = 18080;

    private static HttpServer server;
    private static final GameState state = new GameState();

    public static int port() {
        return PORT;
    }

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        long deadline = System.currentTimeMillis() + 30000;
        while (true) {
            try {
                HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
                s.createContext("/", GameServer::handle);
                s.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "gameserver");
                    t.setDaemon(true);
                    return t;
                }));
                s.start();
                server = s;
                return;
            } catch (BindException e) {
                if (ping()) {
                    return;
                }
                if (System.currentTimeMillis() > deadline) {
                    throw e;
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ie) {
                    throw e;
                }
            }
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Forgets all users, here or in the GameServer that holds the port. */
    public static synchronized void reset() throws IOException {
        if (server != null) {
            state.reset();
        } else {
            post("gameserver/reset");
        }
    }

    /** Moves the server's day on by one, here or in the GameServer that holds the port. */
    public static synchronized void nextDay() throws IOException {
        if (server != null) {
            state.nextDay();
        } else {
            post("gameserver/next_day");
        }
    }

    private static final Object gate = new Object();
    private static boolean held;

    /** Replies wait from hold() until release(), as over a slow network. */
    public static void hold() {
        synchronized (gate) {
            held = true;
        }
    }

    public static void release() {
        synchronized (gate) {
            held = false;
            gate.notifyAll();
        }
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("game server on http://127.0.0.1:" + PORT + "/");
        synchronized (GameServer.class) {
            while (server != null) {
                try {
                    GameServer.class.wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    private static boolean ping() {
        try {
            return post("gameserver/ping") == 200;
        } catch (IOException e) {
            return false;
        }
    }

    private static int post(String path) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + "/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write("{}".getBytes(StandardCharsets.UTF_8));
        int code = c.getResponseCode();
        c.disconnect();
        return code;
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        JsonObject reply;
        int status = 200;
        if (path.equals("gameserver/ping")) {
            reply = new JsonObject();
        } else if (path.equals("gameserver/reset")) {
            state.reset();
            reply = new JsonObject();
        } else if (path.equals("gameserver/next_day")) {
            state.nextDay();
            reply = new JsonObject();
        } else if (!"POST".equals(ex.getRequestMethod())) {
            reply = GameState.error(405, "POST only");
            status = 405;
        } else {
            JsonObject body;
            try {
                body = JsonParser.parseString(read(ex.getRequestBody())).getAsJsonObject();
            } catch (RuntimeException e) {
                body = null;
            }
            if (body == null) {
                reply = GameState.error(1002, "请求格式错误");
            } else {
                reply = dispatch(path, body);
                if (reply == null) {
                    reply = GameState.error(404, "no such path");
                    status = 404;
                }
            }
        }
        synchronized (gate) {
            while (held) {
                try {
                    gate.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Returns null for a path the server does not serve. */
    static JsonObject dispatch(String path, JsonObject body) {
        if (path.equals("answer/user/login")) {
            return state.login(body);
        }
        GameState.User u = state.userOf(body);
        if (u == null) {
            return GameState.error(1001, "用户未登录");
        }
        switch (path) {
            case "answer/user/bind_platform": return state.bindPlatform(u, body);
            case "answer/user/watch_video": return state.watchVideo(u);
            case "answer/v1/user_info": return state.userInfo(u);
            case "answer/question/v2/list": return state.questions(u, null);
            case "answer/question/v3/list": return state.questions(u, body.get("cm_id"));
            case "answer/question/v1/answer": return state.answer(u, body);
            case "answer/barrage/v1/list": return state.barrage();
            case "answer/luckdraw/general_reward": return state.generalReward(u, body);
            case "answer/luckdraw/get_general_reward": return state.getGeneralReward(u, body);
            case "answer/luckdraw/generate_offline_reward": return state.offlineReward(u, body);
            case "answer/luckdraw/report_reward": return state.reportReward(u, body);
            case "answer/luckdraw/go_turntable": return state.turntable(u);
            case "answer/luckdraw/open_outer_red_packet": return state.outerRedPacket(u, body);
            case "answer/luckdraw/get_answer_7day": return state.sevenDay(u);
            case "answer/luckdraw/open_red_packet_rain": return state.openRain(u);
            case "answer/luckdraw/finish_red_packet_rain": return state.finishRain(u, body);
            case "answer/luckdraw/open_scratch_card": return state.openScratchCard(u);
            case "answer/luckdraw/report_scratch_card": return state.reportScratchCard(u, body);
            case "answer/withdraw/list": return state.withdrawList(u);
            case "answer/withdraw/pay": return state.withdraw(u, body);
            case "answer/v1/daily_withdraw": return state.dailyWithdraw(u, body);
            case "answer/attendance/get_info": return state.signInInfo(u);
            case "answer/attendance/go_finish": return state.signIn(u, body);
            case "answer/luckdrawmaterial/get_overview": return state.debrisOverview(u);
            case "answer/luckdrawmaterial/get_tasks": return state.debrisTasks(u);
            case "answer/luckdrawmaterial/get_luck_draw": return state.collectDebris(u, body);
            default: return null;
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }
}
