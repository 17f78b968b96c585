// Stand-in for the app's web service (FMBService_New1.asmx) and its SMTP server, which can't be had here.
// Every reply is computed from stubs/data.json and from what the app sent during this run (kept in memory).
package stub;

import com.google.gson.*;
import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.user.MessageDeliveryHandler;
import com.icegreen.greenmail.user.UserManager;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.chrono.HijrahDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.ChronoField;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ServiceStub {
    static final String[] HIJRI = {"Moharram", "Safar", "Rabi ul-Awwal", "Rabi ul-Akhar", "Jamad il Awwal",
            "Jamad il Akhar", "Rajab", "Shaban", "Ramazan", "Shawaal", "Zilqad", "Zilhaj"};
    static final DateTimeFormatter IN = DateTimeFormatter.ofPattern("M-d-yyyy"), OUT = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final JsonObject d, co;
    private final GreenMail mail;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    public final String url;
    public final int smtpPort;

    public static ServiceStub start() throws IOException {
        return new ServiceStub();
    }

    private ServiceStub() throws IOException {
        d = JsonParser.parseString(Files.readString(Path.of(System.getProperty("stub.data", "stubs/data.json")))).getAsJsonObject();
        co = d.getAsJsonObject("company");
        url = System.getProperty("fmb.service.url", "http://localhost:18089/FMBService_New1.asmx/");
        smtpPort = Integer.getInteger("fmb.smtp.port", 13025);
        // Authentication is turned off on this server, so it accepts mail under any account name
        // and password, unlike Gmail's SMTP server, which refuses to send for an account whose
        // credentials it cannot verify.
        mail = new GreenMail(new ServerSetup(smtpPort, "127.0.0.1", ServerSetup.PROTOCOL_SMTP))
                .withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
        mail.start();
        UserManager um = mail.getUserManager();
        MessageDeliveryHandler deliver = um.getMessageDeliveryHandler();
        um.setMessageDeliveryHandler((m, to) -> {
            if (to.equals(m.getToAddresses().iterator().next()))
                System.out.println("MAIL to " + m.getToAddresses() + " subject: " + m.getMessage().getSubject());
            return deliver.handle(m, to);
        });
        try {
            URI u = URI.create(url);
            http = HttpServer.create(new InetSocketAddress(u.getHost(), u.getPort() < 0 ? 80 : u.getPort()), 0);
        } catch (IOException | RuntimeException e) {
            mail.stop();
            throw e;
        }
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        http.start();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        mail.stop();
    }

    /** Mails received so far, re-read as javax.mail messages (the app's mail API). */
    public javax.mail.internet.MimeMessage[] mails() {
        jakarta.mail.internet.MimeMessage[] got = mail.getReceivedMessages();
        javax.mail.internet.MimeMessage[] r = new javax.mail.internet.MimeMessage[got.length];
        javax.mail.Session s = javax.mail.Session.getInstance(new Properties());
        try {
            for (int i = 0; i < got.length; i++) {
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                got[i].writeTo(b);
                r[i] = new javax.mail.internet.MimeMessage(s, new ByteArrayInputStream(b.toByteArray()));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return r;
    }

    public static void main(String[] a) throws Exception {
        ServiceStub s = start();
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("FMB service stub at " + s.url + " , SMTP at 127.0.0.1:" + s.smtpPort);
        Thread.currentThread().join();
    }

    private void serve(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath(), ep = path.substring(path.lastIndexOf('/') + 1), body;
        Map<String, String> q = new HashMap<>();
        parse(x.getRequestURI().getRawQuery(), q);
        if ("POST".equalsIgnoreCase(x.getRequestMethod())) parse(new String(x.getRequestBody().readAllBytes(), UTF_8), q);
        int code = 200;
        try {
            synchronized (this) {
                body = reply(ep.toLowerCase(Locale.ROOT), q);
            }
            if (body == null) {
                code = 404;
                body = no("Unknown endpoint " + ep);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            body = no("Stub error: " + e);
        }
        byte[] b = body.getBytes(UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        x.sendResponseHeaders(code, b.length);
        x.getResponseBody().write(b);
        x.close();
    }

    /** Names are lower-cased with "_" dropped, so companyId, Company_Id and MuminMatser_Id match their usual forms. */
    static void parse(String s, Map<String, String> q) {
        if (s == null) return;
        for (String part : s.split("&")) {
            if (part.isEmpty()) continue;
            int i = part.indexOf('=');
            String k = dec(i < 0 ? part : part.substring(0, i)).toLowerCase(Locale.ROOT).replace("_", "").replace("matser", "master");
            q.put(k, i < 0 ? "" : dec(part.substring(i + 1)));
        }
    }

    static String dec(String s) {
        try {
            return URLDecoder.decode(s, UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private String reply(String ep, Map<String, String> q) {
        JsonObject m = find("members", "MuminMaster_Id", q.get("muminmasterid"));
        JsonArray r = new JsonArray();
        switch (ep) {
            case "login":
                for (JsonElement e : d.getAsJsonArray("members")) {
                    JsonObject u = e.getAsJsonObject();
                    if (s(u, "ITSNo").equals(q.get("itsno")) && s(u, "Password").equals(q.get("password"))) {
                        r.add(o("MuminMaster_Id", s(u, "MuminMaster_Id"), "Company_Id", s(co, "Company_Id"), "SabeelNo", s(u, "SabeelNo"),
                                "ITSNo", s(u, "ITSNo"), "Name", s(u, "Name"), "Email", s(u, "Email"), "MobileNo", s(u, "MobileNo"),
                                "ThaliType_Id", s(u, "ThaliType_Id"), "ThaliType", thali(s(u, "ThaliType_Id")),
                                "ThaliTotal", s(u, "ThaliTotal"), "Company_Email", s(co, "Company_Email")));
                        return ok("Post", r);
                    }
                }
                return no("Invalid ITS No or Password");
            case "menu_list": {
                if (!s(co, "Company_Id").equals(q.get("companyid"))) return no("Invalid Company");
                LocalDate t = LocalDate.now(), n = t.plusDays(1);
                return ok("TodayMenu", menuOr(t), "TommorowMenu", menuOr(n), "TodayDate", t.format(OUT),
                        "TommorowDate", n.format(OUT), "Company_Email", s(co, "Company_Email"));
            }
            case "announcement_old":
                return d.getAsJsonArray("announcements").size() + "~"
                        + ok("Post", d.get("announcements")).replace("~", "\\u007e");
            case "fmbprofile":
                if (m == null) return no("Invalid Member");
                r.add(o("ITSNo", s(m, "ITSNo"), "SabeelNo", s(m, "SabeelNo"), "Name", s(m, "Name"), "MobileNo", s(m, "MobileNo"),
                        "Email", s(m, "Email"), "Mohalla", s(find("mohallas", "Mohalla_Id", s(m, "Mohalla_Id")), "Mohalla"),
                        "Address", s(m, "Address"), "ThaliType", thali(s(m, "ThaliType_Id"))));
                return ok("Post", r);
            case "bindmohalladetails":
                return ok("Post", d.get("mohallas"));
            case "editprofilenew": {
                if (m == null) return no("Invalid Member");
                String mo = q.getOrDefault("mohallaid", "").trim();
                boolean keep = mo.isEmpty() || mo.equals("null");
                if (!keep && find("mohallas", "Mohalla_Id", mo) == null) return no("Invalid Mohalla");
                if (!keep) m.addProperty("Mohalla_Id", mo);
                for (String k : new String[]{"Name", "MobileNo", "Address", "Email"})
                    if (q.containsKey(k.toLowerCase())) m.addProperty(k, q.get(k.toLowerCase()).trim());
                return ok("responce", "Profile Updated Successfully");
            }
            case "bindfeedbackrplyall":
                return m == null || arr(m, "feedback").size() == 0 ? no("No Feedback Found") : ok("Post", arr(m, "feedback"));
            case "logout":
                return m == null ? no("Invalid Member") : ok("responce", "Logout Successfully");
            case "niyat_type_bind":
                return ok("Post", d.get("niyatTypes"));
            case "insertnonfmbmuminapp": {
                if (m == null) return no("Invalid Member");
                String nt = q.get("niyattypeid"), thalis = q.getOrDefault("noofthali", "");
                JsonObject type = find("niyatTypes", "Niyat_Type_Id", nt);
                if (type == null || !s(type, "Niyat_Type_Name").equals(q.get("niyatname"))) return no("Invalid Niyat Type");
                if (q.getOrDefault("remark", "").isBlank()) return no("Invalid Remark");
                if (s(type, "Niyat_Type_Name").equals("Mannat") && !thalis.matches("[1-9][0-9]*")) return no("Invalid No Of Thali");
                double amt;
                try {
                    amt = num(q.get("takhmeen"));
                } catch (RuntimeException e) {
                    amt = -1;
                }
                if (!(amt > 0) || Double.isInfinite(amt)) return no("Invalid Amount");
                LocalDate dt = date(q.get("date"), IN);
                if (dt == null || hijri(dt) == null) return no("Invalid Date");
                arr(m, "mannat").add(o("Niyat_Type_Id", nt, "Amount", fmt(amt), "Paid", "0", "Date", dt.format(OUT),
                        "Remark", q.get("remark"), "NoOfThali", thalis));
                return ok("responce", "Mannat Saved Successfully");
            }
            case "mannat_report":
                if (m != null) for (JsonElement e : arr(m, "mannat")) {
                    JsonObject x = e.getAsJsonObject();
                    double amt = num(s(x, "Amount")), paid = num(s(x, "Paid"));
                    r.add(o("NiyatTypeName", s(find("niyatTypes", "Niyat_Type_Id", s(x, "Niyat_Type_Id")), "Niyat_Type_Name"),
                            "Total_Takhmeen_amnt", fmt(amt), "Paid", s(x, "Paid"), "NiyatDate", s(x, "Date"),
                            "NiyathijriDate", hijri(date(s(x, "Date"), OUT)), "Due", fmt(amt - paid)));
                }
                return r.size() == 0 ? no("No Data Found") : ok("Post", r);
            case "menudate": {
                YearMonth ym = YearMonth.now();
                for (int i = 1; i <= ym.lengthOfMonth(); i++) {
                    LocalDate x = ym.atDay(i);
                    r.add(o("Date", x.format(OUT), "Day", x.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH), "Menu", menuOr(x)));
                }
                return ok("Post", r);
            }
            case "miqaat_calender": {
                int mo, y = HijrahDate.now().get(ChronoField.YEAR);
                try {
                    mo = Integer.parseInt(q.get("month").trim());
                } catch (RuntimeException e) {
                    mo = 0;
                }
                for (JsonElement e : d.getAsJsonArray("miqaats")) {
                    JsonObject x = e.getAsJsonObject();
                    if (x.get("Month").getAsInt() != mo) continue;
                    int day = Math.min(x.get("Day").getAsInt(), HijrahDate.of(y, mo, 1).lengthOfMonth());
                    r.add(o("MiqaatName", s(x, "MiqaatName"), "HijariDate", day + " " + HIJRI[mo - 1],
                            "Englishdate", LocalDate.from(HijrahDate.of(y, mo, day)).format(OUT), "jamantype", s(x, "jamantype")));
                }
                return ok("Post", r);
            }
            case "thalitypelist":
                if (!s(co, "Company_Id").equals(q.get("companyid"))) return no("Invalid Company");
                return ok("Post", d.get("thaliTypes"));
            case "menusignup": {
                if (m == null) return no("Invalid Member");
                if (!s(co, "Company_Id").equals(q.get("companyid"))) return no("Invalid Company");
                JsonArray cat = d.getAsJsonArray("caterers");
                JsonObject ch = obj(m, "choices");
                for (int i = 1; i <= 7; i++) {
                    LocalDate x = LocalDate.now().plusDays(i);
                    String id = x.format(DateTimeFormatter.BASIC_ISO_DATE);
                    if (menu(x) == null) continue;
                    JsonObject c = ch.has(id) ? ch.getAsJsonObject(id) : o("ThaliType_Id", s(m, "ThaliType_Id"), "IsRice", true);
                    r.add(o("Menu_Id", Integer.parseInt(id), "Menu_Date", x.format(OUT), "Menu_Details", menu(x),
                            "Caterer_Name", cat.get(x.getDayOfMonth() % cat.size()).getAsString(), "ThaliType_Id", s(c, "ThaliType_Id"),
                            "ThaliType_Name", thali(s(c, "ThaliType_Id")), "IsRice", c.get("IsRice").getAsBoolean()));
                }
                return ok("IsShowSubmit", "True", "Post", r);
            }
            case "insertmenusignup": {
                if (m == null) return no("Invalid Member");
                JsonObject ch = new JsonObject();
                try {
                    for (JsonElement e : JsonParser.parseString(q.get("savemenusignup")).getAsJsonArray()) {
                        JsonObject x = e.getAsJsonObject();
                        String tt = x.get("ThaliType_Id").getAsString();
                        if (find("thaliTypes", "ThaliType_Id", tt) == null) return no("Invalid Thali Type " + tt);
                        ch.add(String.valueOf(x.get("Menu_Id").getAsInt()),
                                o("ThaliType_Id", tt, "IsRice", !x.has("IsRice") || x.get("IsRice").getAsBoolean()));
                    }
                } catch (RuntimeException e) {
                    return no("Invalid Menu Signup Data");
                }
                ch.entrySet().forEach(en -> obj(m, "choices").add(en.getKey(), en.getValue()));
                return ok("response", "Menu Signup Saved Successfully");
            }
            case "mealtype": {
                LocalDate x = date(q.get("date"), IN);
                return x == null || menu(x) == null ? no("No Meal Found") : ok("Post", d.get("mealTypes"));
            }
            case "bindfeedbackdetailsnew": {
                LocalDate x = date(q.get("menudate"), IN);
                if (x == null || menu(x) == null || find("mealTypes", "MealID", q.get("mealid")) == null) return no("No Data Found");
                r.add(o("DishName", menu(x), "QueType", d.get("questions")));
                return ok("Post", r);
            }
            case "feedbackanswersnew": {
                if (m == null) return no("Invalid Member");
                for (String id : q.getOrDefault("questionid", "").split(","))
                    if (find("questions", "QueId", id) == null) return no("Invalid Question " + id);
                String ans = q.getOrDefault("answer", ""), when = q.getOrDefault("thalidate", "");
                LocalDate x = date(when, IN);
                arr(m, "feedback").add(o("FeedbackMessage", (x == null ? when : x.format(OUT)) + ": "
                        + dec(ans.substring(ans.lastIndexOf(',') + 1)), "FeedbackRply", new JsonArray()));
                return ok("responce", "Feedback Saved Successfully");
            }
            case "takhmeendetails":
                if (m == null) return no("Invalid Member");
                for (JsonElement e : arr(m, "takhmeen")) {
                    JsonObject x = e.getAsJsonObject();
                    double t = num(s(x, "TakhMeen")), p = num(s(x, "Paid"));
                    r.add(o("YearName", s(x, "YearName"), "TakhMeen", fmt(t), "Paid", fmt(p), "Due", fmt(t - p)));
                }
                return ok("Post", r);
            case "thaalidelivered":
                if (m != null) for (JsonElement e : arr(m, "delivered")) r.add(o("ThaaliDate", e.getAsString()));
                return r.size() == 0 ? no("No Thaali Delivered") : ok("Post", r);
            default:
                return null;
        }
    }

    private JsonObject find(String list, String key, String val) {
        if (val != null) for (JsonElement e : d.getAsJsonArray(list))
            if (val.equals(s(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        return null;
    }

    private String thali(String id) {
        return s(find("thaliTypes", "ThaliType_Id", id), "ThaliType_Name");
    }

    /** The weekly menu for that day, or null before menuStart (no meals then). */
    private String menu(LocalDate x) {
        if (x.isBefore(LocalDate.parse(s(d, "menuStart")))) return null;
        return s(d.getAsJsonObject("weeklyMenu"), x.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH));
    }

    private String menuOr(LocalDate x) {
        String s = menu(x);
        return s == null || s.isEmpty() ? "No Menu" : s;
    }

    static String hijri(LocalDate x) {
        try {
            HijrahDate h = HijrahDate.from(x);
            return h.get(ChronoField.DAY_OF_MONTH) + " " + HIJRI[h.get(ChronoField.MONTH_OF_YEAR) - 1] + " " + h.get(ChronoField.YEAR);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static LocalDate date(String s, DateTimeFormatter f) {
        try {
            return LocalDate.parse(s.trim(), f);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static double num(String s) {
        return Double.parseDouble(s.replace(",", ""));
    }

    static String fmt(double v) {
        return new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(v);
    }

    static String s(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? "" : o.get(k).getAsString();
    }

    static JsonArray arr(JsonObject o, String k) {
        if (!o.has(k)) o.add(k, new JsonArray());
        return o.getAsJsonArray(k);
    }

    static JsonObject obj(JsonObject o, String k) {
        if (!o.has(k)) o.add(k, new JsonObject());
        return o.getAsJsonObject(k);
    }

    static JsonObject o(Object... kv) {
        JsonObject r = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            r.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v instanceof Boolean ? new JsonPrimitive((Boolean) v)
                    : v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(String.valueOf(v)));
        }
        return r;
    }

    static String ok(Object... kv) {
        Object[] all = new Object[kv.length + 2];
        all[0] = "status";
        all[1] = "YES";
        System.arraycopy(kv, 0, all, 2, kv.length);
        return GSON.toJson(o(all));
    }

    static String no(String why) {
        return GSON.toJson(o("status", "NO", "responce", why));
    }
}
