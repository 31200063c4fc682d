/*
 * Stands in for the app's backend: the in-memory state of the server replacement (users and
 * tickets, SMS codes, task catalogue, executions, audit records, income records, invites) and the
 * small files it serves. Everything here is built by earlier requests; nothing is persisted.
 */
package com.qh.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ServerState {

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final DateTimeFormatter SECOND = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** Amount paid on day 1..7 of a sign-in streak; day 8 starts the cycle again. */
    static final float[] SIGN_RULE = {0.1f, 0.2f, 0.3f, 0.5f, 0.5f, 0.8f, 1.5f};

    /** Welfare rows: id, title, signed days needed (in total), cards given, cash given. */
    static final Object[][] WELFARE = {
            {1, "累计签到3天，领取一元提现卡1张", 3, 1, 0.0},
            {2, "累计签到7天，领取现金2元", 7, 0, 2.0},
            {3, "累计签到15天，领取一元提现卡3张", 15, 3, 0.0},
    };

    /** Paid to the inviter when an invited user's first task passes review. */
    static final double INVITE_REWARD = 1.0;
    /** An execution not finished within this time is dropped (the app's task timer uses 30 too). */
    static final int EXEC_MINUTES = 30;
    static final int PAGE_SIZE = 10;

    static class User {
        String id, mobile, token, headUrl, openId, wxName, realName, idCard, inviterId;
        int wxFlag, idCardFlag = 2, cardCount, streak, signTotal;
        short signinNotice = 1;
        double balance, totalWithdraw;
        LocalDate joinDate, lastSign, validDate;
        final Set<Integer> welfareTaken = new HashSet<>();
        final Map<String, Exec> execs = new LinkedHashMap<>(); // running, by task id
        final List<Audit> audits = new ArrayList<>();
        final List<Record> records = new ArrayList<>();
    }

    static class Exec {
        final String execId, taskId;
        final LocalDateTime start;
        final Set<Integer> finished = new HashSet<>(); // step ids reported

        Exec(String execId, String taskId, LocalDateTime start) {
            this.execId = execId;
            this.taskId = taskId;
            this.start = start;
        }
    }

    /** A submission: status "audit" until reviewed, then "pass" or "fail" with fail entries. */
    static class Audit {
        final String execId, taskId, info, scSteps;
        String status = "audit";
        LocalDateTime time;
        final List<Map<String, Object>> fails = new ArrayList<>();

        Audit(String execId, String taskId, String info, String scSteps, LocalDateTime time) {
            this.execId = execId;
            this.taskId = taskId;
            this.info = info;
            this.scSteps = scSteps;
            this.time = time;
        }
    }

    /** A balance change; kind is task, sign, invite or withdraw; status "1" done, "0" in progress. */
    static class Record {
        final String kind, title, icon, status, remark;
        final double amount;
        final LocalDateTime time;

        Record(String kind, String title, String icon, double amount, String status, String remark, LocalDateTime time) {
            this.kind = kind;
            this.title = title;
            this.icon = icon;
            this.amount = amount;
            this.status = status;
            this.remark = remark;
            this.time = time;
        }
    }

    final Map<String, User> usersByMobile = new LinkedHashMap<>();
    final Map<String, User> usersByToken = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    /** Mobile of an invited person who has not registered yet -> inviter's user id. */
    final Map<String, String> pendingInvites = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final Set<String> seededFiles = new HashSet<>();
    final Map<String, JsonObject> tasks = new LinkedHashMap<>();
    int dayShift, execSeq = 100000, fileSeq = 1000;

    ServerState() {
        String json = readTasks();
        JsonArray array = new JsonParser().parse(json).getAsJsonObject().getAsJsonArray("tasks");
        for (JsonElement e : array) {
            tasks.put(e.getAsJsonObject().get("taskId").getAsString(), e.getAsJsonObject());
        }
        Matcher m = Pattern.compile("files/([\\w.]+)").matcher(json);
        while (m.find()) {
            seededFiles.add(m.group(1));
        }
        for (String kind : new String[]{"task", "sign", "invite", "withdraw"}) {
            seededFiles.add("icon_" + kind + ".png");
        }
    }

    private static String readTasks() {
        InputStream in = ServerState.class.getResourceAsStream("/com/qh/server/tasks.json");
        if (in == null) throw new IllegalStateException("tasks.json not on the class path");
        try (Scanner scanner = new Scanner(in, "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        }
    }

    LocalDate today() {
        return LocalDate.now().plusDays(dayShift);
    }

    LocalDateTime now() {
        return LocalDateTime.now().plusDays(dayShift);
    }

    User userById(String id) {
        for (User u : usersByMobile.values()) {
            if (u.id.equals(id)) return u;
        }
        return null;
    }

    List<User> invitees(User inviter) {
        List<User> list = new ArrayList<>();
        for (User u : usersByMobile.values()) {
            if (inviter.id.equals(u.inviterId)) list.add(u);
        }
        return list;
    }

    /** The user's running execution of a task, dropping it once its time is over. */
    Exec running(User u, String taskId) {
        Exec e = u.execs.get(taskId);
        if (e != null && remainSeconds(e) <= 0) {
            u.execs.remove(taskId);
            return null;
        }
        return e;
    }

    int remainSeconds(Exec e) {
        long used = java.time.Duration.between(e.start, now()).getSeconds();
        return (int) Math.max(0, EXEC_MINUTES * 60L - used);
    }

    static JsonObject step(JsonObject task, int stepId) {
        for (JsonElement s : task.getAsJsonArray("steps")) {
            if (s.getAsJsonObject().get("stepId").getAsInt() == stepId) return s.getAsJsonObject();
        }
        return null;
    }

    /** The last step whose exec type is 5 (the submission step), or null. */
    static JsonObject submitStep(JsonObject task) {
        JsonObject found = null;
        for (JsonElement s : task.getAsJsonArray("steps")) {
            if (s.getAsJsonObject().get("execType").getAsInt() == 5) found = s.getAsJsonObject();
        }
        return found;
    }

    void credit(User u, String kind, String title, String icon, double amount) {
        u.balance = round2(u.balance + round2(amount));
        u.records.add(new Record(kind, title, icon == null ? "files/icon_" + kind + ".png" : icon, round2(amount), "1", null, now()));
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String mask(String mobile) {
        return mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
    }

    static <T> List<T> page(List<T> newestLast, int page) {
        List<T> list = new ArrayList<>();
        int from = (Math.max(page, 1) - 1) * PAGE_SIZE;
        for (int i = newestLast.size() - 1 - from; i >= 0 && list.size() < PAGE_SIZE; i--) {
            list.add(newestLast.get(i));
        }
        return list;
    }

    /** A 16x16 orange PNG, served for every image the task catalogue names (icons, samples). */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mP4P4OBJMQwqmFUw/DVAABeoJcQ6qV8zAAAAABJRU5ErkJggg==");

    /** Bytes of a file named in the task catalogue: the image above, or a small page (also for .apk links). */
    static byte[] seededFile(String name) {
        return name.endsWith(".png") ? PNG : ("<html><head><meta charset=\"utf-8\"><title>" + name
                + "</title></head><body><h3>任务页面</h3><p>" + name + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }
}
