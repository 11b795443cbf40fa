/*
 * Stand-in for the MTA Bus Time server (bustime.mta.info: the OneBusAway "where" calls and SIRI stop and
 * vehicle monitoring) and the service-status server (web.mta.info), which cannot be had here. It computes
 * every answer from its own small data set of routes, stops, buses and alerts, the request and the clock.
 *
 * It is reached as the app's HTTP and HTTPS proxy, so that the app's URLs stay as written
 * (http.proxyHost/http.proxyPort and https.proxyHost/https.proxyPort point at it): a plain request comes
 * with its absolute URL; an https request starts with CONNECT, after which this server speaks TLS itself
 * as bustime.mta.info, with a key pair made by the JDK's keytool. start() sets these properties and
 * javax.net.ssl.trustStore for the JVM it runs in.
 *
 * Alone: java stubs/server/mta/MtaServer.java [port]
 */
package mta;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class MtaServer {

    /**
     * id | short name | long name "first terminal - last terminal" | description | street | cross streets
     * of its stops in direction 0 | lat,lon of the first stop,lat,lon of the last stop (the stops lie
     * evenly between them).
     */
    static final String[] ROUTES = {
        "MTA NYCT_B44|B44|Sheepshead Bay - Williamsburg|via Nostrand Av / Rogers Av|NOSTRAND AV|AV U,KINGS HWY,AV J,FLATBUSH AV,CHURCH AV,EMPIRE BL,FULTON ST,MYRTLE AV|40.5990,-73.9440,40.6950,-73.9530",
        "MTA NYCT_M15|M15|South Ferry - East Harlem|via 1 Av / 2 Av|1 AV|SOUTH ST,HOUSTON ST,E 14 ST,E 23 ST,E 34 ST,E 57 ST,E 86 ST,E 116 ST|40.7020,-74.0120,40.7980,-73.9410",
        "MTABC_Q10|Q10|Kew Gardens - JFK Airport|via Lefferts Bl|LEFFERTS BL|QUEENS BL,JAMAICA AV,LIBERTY AV,ROCKAWAY BL,JFK TERMINAL 4|40.7140,-73.8300,40.6440,-73.7820",
        "MTABC_Q06|Q6|Jamaica - JFK Cargo|via Sutphin Bl / Rockaway Bl|SUTPHIN BL|ARCHER AV,LIBERTY AV,FOCH BL,ROCKAWAY BL,JFK CARGO|40.7010,-73.8080,40.6620,-73.7840",
        "MTABC_Q07|Q7|Jamaica - JFK Cargo|via Rockaway Bl|ROCKAWAY BL|150 ST,LEFFERTS BL,130 ST,JFK CARGO|40.6800,-73.8000,40.6620,-73.7840",
        "MTABC_Q08|Q8|Jamaica - Spring Creek|via 101 Av|101 AV|JAMAICA AV,LEFFERTS BL,WOODHAVEN BL,CROSS BAY BL,SPRING CREEK|40.7020,-73.8050,40.6580,-73.8710",
        "MTA NYCT_MS1|SHUTTLE-M1|Broadway - Harlem|Shuttle via 5 Av / Madison Av|5 AV|E 8 ST,E 23 ST,E 42 ST,E 86 ST,E 125 ST|40.7320,-73.9950,40.8040,-73.9370",
        "MTA NYCT_MS2|SHUTTLE-M2|Midtown - Washington Heights|Shuttle via Amsterdam Av|AMSTERDAM AV|W 57 ST,W 86 ST,W 125 ST,W 168 ST|40.7680,-73.9830,40.8410,-73.9400",
        "MTA NYCT_METJE|SHUTTLE-M3|East Village - Fort George|Shuttle via St Nicholas Av|ST NICHOLAS AV|ASTOR PL,E 23 ST,W 110 ST,W 193 ST|40.7300,-73.9910,40.8580,-73.9300",
        "MTA NYCT_B44+|B44-SBS|Sheepshead Bay - Williamsburg|Select Bus Service via Nostrand Av|NOSTRAND AV|AV U,KINGS HWY,FLATBUSH AV,EMPIRE BL,FULTON ST|40.5990,-73.9440,40.6890,-73.9510",
        "MTA NYCT_B46+|B46-SBS|Kings Plaza - Williamsburg|Select Bus Service via Utica Av|UTICA AV|KINGS PLAZA,AV N,CHURCH AV,EASTERN PKWY,FULTON ST|40.6100,-73.9210,40.6800,-73.9290",
        "MTA NYCT_B82+|B82-SBS|Coney Island - Spring Creek|Select Bus Service via Kings Hwy|KINGS HWY|STILLWELL AV,OCEAN PKWY,CONEY ISLAND AV,UTICA AV,FLATLANDS AV|40.5770,-73.9810,40.6330,-73.9130",
        "MTA NYCT_BX6+|BX6-SBS|Hunts Point - Riverside Dr|Select Bus Service via E 161 St|E 161 ST|HUNTS POINT AV,PROSPECT AV,GRAND CONCOURSE,RIVER AV,RIVERSIDE DR|40.8130,-73.8900,40.8340,-73.9440",
        "MTA NYCT_BX12+|BX12-SBS|Inwood - Co-op City|Select Bus Service via Fordham Rd / Pelham Pkwy|FORDHAM RD|BROADWAY,JEROME AV,GRAND CONCOURSE,SOUTHERN BL,PELHAM PKWY,BAY PLAZA|40.8680,-73.9180,40.8670,-73.8280",
        "MTA NYCT_BX41+|BX41-SBS|The Hub - Williamsbridge|Select Bus Service via Webster Av|WEBSTER AV|E 149 ST,E 161 ST,FORDHAM RD,GUN HILL RD|40.8160,-73.9170,40.8770,-73.8680",
        "MTA NYCT_M14A+|M14A-SBS|Grand St - Chelsea Piers|Select Bus Service via 14 St / Av A|14 ST|GRAND ST,AV A,1 AV,UNION SQ,8 AV,CHELSEA PIERS|40.7160,-73.9830,40.7460,-74.0080",
        "MTA NYCT_M14D+|M14D-SBS|Delancey St - Chelsea Piers|Select Bus Service via 14 St / Av D|14 ST|DELANCEY ST,AV D,1 AV,UNION SQ,8 AV,CHELSEA PIERS|40.7180,-73.9780,40.7460,-74.0080",
        "MTA NYCT_M15+|M15-SBS|South Ferry - East Harlem|Select Bus Service via 1 Av / 2 Av|1 AV|SOUTH ST,HOUSTON ST,E 14 ST,E 34 ST,E 57 ST,E 86 ST,E 116 ST|40.7020,-74.0120,40.7980,-73.9410",
        "MTA NYCT_M23+|M23-SBS|Chelsea Piers - Stuy Town|Select Bus Service via 23 St|23 ST|11 AV,8 AV,6 AV,PARK AV,1 AV,AV C|40.7480,-74.0080,40.7340,-73.9750",
        "MTA NYCT_M34+|M34-SBS|Javits Center - Waterside|Select Bus Service via 34 St|34 ST|11 AV,8 AV,6 AV,PARK AV,1 AV|40.7570,-74.0020,40.7440,-73.9720",
        "MTA NYCT_M34A+|M34A-SBS|Port Authority - Waterside|Select Bus Service via 34 St|34 ST|8 AV,6 AV,MADISON AV,3 AV,WATERSIDE|40.7560,-73.9900,40.7400,-73.9740",
        "MTA NYCT_M60+|M60-SBS|W 106 St - LaGuardia Airport|Select Bus Service via 125 St|125 ST|BROADWAY,LENOX AV,LEXINGTON AV,ASTORIA BL,LAGUARDIA TERMINAL B|40.8010,-73.9670,40.7730,-73.8710",
        "MTA NYCT_M79+|M79-SBS|W 79 St - E 79 St|Select Bus Service via 79 St|79 ST|RIVERSIDE DR,BROADWAY,CENTRAL PARK W,5 AV,YORK AV|40.7860,-73.9840,40.7710,-73.9490",
        "MTA NYCT_M86+|M86-SBS|W 86 St - York Av|Select Bus Service via 86 St|86 ST|WEST END AV,BROADWAY,CENTRAL PARK W,LEXINGTON AV,YORK AV|40.7900,-73.9790,40.7760,-73.9450",
        "MTA NYCT_Q44+|Q44-SBS|Jamaica - West Farms|Select Bus Service via Main St|MAIN ST|ARCHER AV,JEWEL AV,ROOSEVELT AV,WHITESTONE EXPWY,WEST FARMS|40.7010,-73.8070,40.8430,-73.8800",
        "MTABC_Q52+|Q52-SBS|Elmhurst - Arverne|Select Bus Service via Woodhaven Bl|WOODHAVEN BL|QUEENS CENTER,METROPOLITAN AV,JAMAICA AV,LIBERTY AV,BEACH 67 ST|40.7340,-73.8700,40.5920,-73.7970",
        "MTABC_Q53+|Q53-SBS|Woodside - Rockaway Park|Select Bus Service via Woodhaven Bl|WOODHAVEN BL|WOODSIDE,QUEENS CENTER,JAMAICA AV,CROSS BAY BL,BEACH 116 ST|40.7460,-73.9020,40.5800,-73.8370",
        "MTABC_Q70+|Q70-SBS|Woodside - LaGuardia Airport|Select Bus Service LaGuardia Link|BQE|61 ST,74 ST,LAGUARDIA TERMINAL B,LAGUARDIA TERMINAL C|40.7460,-73.9020,40.7690,-73.8620",
        "MTA NYCT_S79+|S79-SBS|Bay Ridge - Eltingville|Select Bus Service via Hylan Bl|HYLAN BL|86 ST,FINGERBOARD RD,NEW DORP LN,RICHMOND AV,ELTINGVILLE TC|40.6220,-74.0270,40.5440,-74.1650",
    };

    /**
     * route | direction | position (stop index; between two stops when fractional) | progress status.
     * A bus in layover waits at its terminal; "prevTrip" marks one that is still finishing its previous trip.
     */
    static final String[] BUSES = {
        "MTA NYCT_B44|0|2.5|", "MTA NYCT_B44|0|0|layover", "MTA NYCT_B44|1|3|",
        "MTA NYCT_M15|0|1|", "MTA NYCT_M15|1|0|layover,prevTrip", "MTA NYCT_M15|0|0|prevTrip",
        "MTA NYCT_B44+|0|1.5|", "MTA NYCT_M15+|1|2|", "MTABC_Q10|0|0.5|", "MTABC_Q06|1|1|",
    };

    /** route | summary | description; a route may have several */
    static final String[] ALERTS = {
        "MTA NYCT_M15|M15 detour|Northbound M15 buses are detoured from 1 Av to 2 Av between E 14 St and E 23 St.",
        "MTA NYCT_M15|M15 stop closed|The southbound stop on 2 Av at E 57 St is closed; use the stop at E 60 St.",
    };

    /** Subway lines of the status feed: name | status | text. The bus lines follow from the routes and alerts. */
    static final String[] SUBWAY = {
        "123|GOOD SERVICE|", "456|DELAYS|Trains are running with delays after a signal problem at 14 St-Union Sq.",
        "7|GOOD SERVICE|", "ACE|GOOD SERVICE|", "BDFM|GOOD SERVICE|", "G|GOOD SERVICE|",
        "L|PLANNED WORK|No trains between Broadway Junction and Rockaway Pkwy this weekend.", "NQRW|GOOD SERVICE|",
    };

    static final String PASSWORD = "bustime";
    static final ZoneId NEW_YORK = ZoneId.of("America/New_York");

    static class Stop {
        String code, name;
        double lat, lon;
    }

    static class Route {
        String id, agency, shortName, longName, description;
        String[] destinations = new String[2];
        List<List<Stop>> directions = new ArrayList<>();
        double spacing; // miles between two stops
    }

    static class Bus {
        Route route;
        int direction;
        double position;
        String status;
    }

    final Map<String, Route> routes = new LinkedHashMap<>();
    final Map<String, Stop> stops = new HashMap<>();
    final List<Bus> buses = new ArrayList<>();
    final Map<String, List<String[]>> alerts = new HashMap<>();
    private final ServerSocket proxy;
    private final SSLContext tls;

    MtaServer(int port) throws Exception {
        int code = 308200;
        for (String line : ROUTES) {
            String[] f = line.split("\\|");
            Route route = new Route();
            route.id = f[0];
            route.agency = f[0].substring(0, f[0].indexOf('_'));
            route.shortName = f[1];
            route.longName = f[2];
            route.description = f[3];
            route.destinations = new String[] { f[2].split(" - ")[1], f[2].split(" - ")[0] };
            String[] cross = f[5].split(",");
            String[] ends = f[6].split(",");
            double lat0 = Double.parseDouble(ends[0]), lon0 = Double.parseDouble(ends[1]);
            double lat1 = Double.parseDouble(ends[2]), lon1 = Double.parseDouble(ends[3]);
            route.spacing = miles(lat0, lon0, lat1, lon1) / (cross.length - 1);
            for (int direction = 0; direction < 2; direction++) {
                List<Stop> list = new ArrayList<>();
                for (int i = 0; i < cross.length; i++) {
                    int at = direction == 0 ? i : cross.length - 1 - i;
                    Stop stop = new Stop();
                    stop.code = String.valueOf(code + direction * 50 + i);
                    stop.name = f[4] + "/" + cross[at];
                    stop.lat = lat0 + (lat1 - lat0) * at / (cross.length - 1);
                    stop.lon = lon0 + (lon1 - lon0) * at / (cross.length - 1);
                    list.add(stop);
                    stops.put(stop.code, stop);
                }
                route.directions.add(list);
            }
            routes.put(route.id, route);
            code += 100;
        }
        for (String line : BUSES) {
            String[] f = line.split("\\|", -1);
            Bus bus = new Bus();
            bus.route = routes.get(f[0]);
            bus.direction = Integer.parseInt(f[1]);
            bus.position = Double.parseDouble(f[2]);
            bus.status = f[3];
            buses.add(bus);
        }
        for (String line : ALERTS) {
            String[] f = line.split("\\|");
            alerts.computeIfAbsent(f[0], k -> new ArrayList<>()).add(new String[] { f[1], f[2] });
        }
        tls = tls();
        proxy = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket socket = proxy.accept();
                    Thread connection = new Thread(() -> serve(socket));
                    connection.setDaemon(true);
                    connection.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "mta-server");
        accept.setDaemon(true);
        accept.start();
    }

    /**
     * Starts the server on a free port of this machine and points this JVM's HTTP and HTTPS calls at it.
     */
    public static MtaServer start() throws Exception {
        MtaServer server = new MtaServer(0);
        String port = String.valueOf(server.proxy.getLocalPort());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        System.setProperty("javax.net.ssl.trustStore", keyStore().getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        return server;
    }

    public static void main(String[] args) throws Exception {
        MtaServer server = new MtaServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        int port = server.proxy.getLocalPort();
        System.out.println("MTA server stand-in on 127.0.0.1:" + port + "; run the app's JVM with -Dhttp.proxyHost=127.0.0.1"
                + " -Dhttp.proxyPort=" + port + " -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=" + port
                + " -Djavax.net.ssl.trustStore=" + keyStore() + " -Djavax.net.ssl.trustStorePassword=" + PASSWORD);
        Thread.currentThread().join();
    }

    static File keyStore() throws Exception {
        File store = new File(System.getProperty("java.io.tmpdir"), "mta-stand-in.p12");
        if (!store.exists()) {
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "bustime", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=bustime.mta.info", "-ext", "san=dns:bustime.mta.info", "-storetype", "PKCS12",
                    "-keystore", store.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD).inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool could not make " + store);
            }
        }
        return store;
    }

    static SSLContext tls() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore())) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        return context;
    }

    // ---- HTTP ----

    void serve(Socket socket) {
        try (Socket client = socket) {
            String request = readHead(client.getInputStream());
            if (request.startsWith("CONNECT ")) {
                String host = request.split(" ")[1].split(":")[0];
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(client, host, 443, true);
                secure.setUseClientMode(false);
                respond(secure.getOutputStream(), "https://" + host, readHead(secure.getInputStream()));
                secure.close();
            } else {
                respond(client.getOutputStream(), "", request);
            }
        } catch (Exception e) {
            System.err.println("MTA server stand-in: " + e);
        }
    }

    /** Reads a request head and gives its first line. */
    static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            head.write(b);
            String text = head.toString(StandardCharsets.ISO_8859_1);
            if (text.endsWith("\r\n\r\n")) {
                return text.substring(0, text.indexOf("\r\n"));
            }
        }
        throw new IOException("Request ended early");
    }

    void respond(OutputStream out, String origin, String request) throws IOException {
        // The JDK's client sends spaces of a URL as they are, so the target ends at the last " HTTP/".
        String target = request.substring(request.indexOf(' ') + 1, request.lastIndexOf(" HTTP/")).replace(" ", "%20");
        String[] answer;
        try {
            answer = answer(URI.create(origin + target));
        } catch (IllegalArgumentException e) {
            answer = new String[] { "400 Bad Request", "text/plain", e.getMessage() };
        }
        byte[] body = answer[2].getBytes(StandardCharsets.UTF_8);
        out.write(("HTTP/1.1 " + answer[0] + "\r\nContent-Type: " + answer[1] + "; charset=utf-8\r\nContent-Length: "
                + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }

    /** Status line, content type and body for one request. */
    String[] answer(URI uri) {
        ZonedDateTime now = ZonedDateTime.now(NEW_YORK);
        String path = uri.getPath();
        Map<String, String> query = new HashMap<>();
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                String[] kv = pair.split("=", 2);
                // Every query value is decoded and kept, but a key parameter is never checked,
                // whereas the real Bus Time server refuses requests that lack a valid developer
                // key.
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        String body = null;
        if ("web.mta.info".equals(uri.getHost()) && path.equals("/status/serviceStatus.txt")) {
            return new String[] { "200 OK", "text/xml", serviceStatus(now) };
        } else if (!"bustime.mta.info".equals(uri.getHost())) {
            body = null;
        } else if (path.equals("/api/where/agencies-with-coverage.json")) {
            body = agencies();
        } else if (path.startsWith("/api/where/routes-for-agency/") && path.endsWith(".json")) {
            body = routesForAgency(between(path, "/api/where/routes-for-agency/", ".json"));
        } else if (path.equals("/api/where/routes-for-location.json")) {
            body = routesForLocation(Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lon")));
        } else if (path.startsWith("/api/where/stops-for-route/") && path.endsWith(".json")) {
            body = stopsForRoute(routes.get(between(path, "/api/where/stops-for-route/", ".json")));
        } else if (path.equals("/api/siri/stop-monitoring.json")) {
            body = stopMonitoring(query.getOrDefault("MonitoringRef", ""), now);
        } else if (path.equals("/api/siri/vehicle-monitoring.json")) {
            body = vehicleMonitoring(routes.get(query.getOrDefault("LineRef", "")), now);
        }
        return body == null ? new String[] { "404 Not Found", "text/plain", "Not found: " + uri }
                : new String[] { "200 OK", "application/json", body };
    }

    static String between(String path, String prefix, String suffix) {
        return path.substring(prefix.length(), path.length() - suffix.length());
    }

    // ---- OneBusAway "where" calls ----

    String agencies() {
        List<Raw> list = new ArrayList<>();
        List<Raw> agencies = new ArrayList<>();
        for (String agency : agencyIds()) {
            list.add(obj("agencyId", agency));
            agencies.add(obj("id", agency, "name", agency.equals("MTABC") ? "MTA Bus Company" : "MTA New York City Transit"));
        }
        return where(obj("list", arr(list), "references", obj("agencies", arr(agencies))));
    }

    List<String> agencyIds() {
        List<String> ids = new ArrayList<>();
        for (Route route : routes.values()) {
            if (!ids.contains(route.agency)) {
                ids.add(route.agency);
            }
        }
        return ids;
    }

    String routesForAgency(String agency) {
        List<Raw> list = new ArrayList<>();
        for (Route route : routes.values()) {
            if (route.agency.equals(agency)) {
                list.add(route(route));
            }
        }
        return list.isEmpty() ? null : where(obj("list", arr(list)));
    }

    /** The routes with a stop within half a mile of the point. */
    String routesForLocation(double lat, double lon) {
        // The half-mile radius is fixed, and only direction 0 stops are tested; any radius,
        // latSpan or lonSpan parameter that the OneBusAway call accepts is not read.
        List<Raw> list = new ArrayList<>();
        for (Route route : routes.values()) {
            for (Stop stop : route.directions.get(0)) {
                if (miles(lat, lon, stop.lat, stop.lon) <= 0.5) {
                    list.add(route(route));
                    break;
                }
            }
        }
        return where(obj("list", arr(list)));
    }

    String stopsForRoute(Route route) {
        if (route == null) {
            return null;
        }
        List<Raw> groups = new ArrayList<>();
        List<Raw> stopList = new ArrayList<>();
        for (int direction = 0; direction < 2; direction++) {
            List<String> ids = new ArrayList<>();
            for (Stop stop : route.directions.get(direction)) {
                ids.add("MTA_" + stop.code);
                stopList.add(obj("id", "MTA_" + stop.code, "code", stop.code, "name", stop.name,
                        "lat", raw(String.valueOf(stop.lat)), "lon", raw(String.valueOf(stop.lon))));
            }
            groups.add(obj("id", String.valueOf(direction), "name", obj("name", route.destinations[direction], "type", "destination"),
                    "stopIds", arr(ids)));
        }
        Raw entry = obj("routeId", route.id, "stopGroupings", arr(List.of(obj("type", "direction", "stopGroups", arr(groups)))));
        return where(obj("entry", entry, "references", obj("routes", arr(List.of(route(route))), "stops", arr(stopList))));
    }

    static Raw route(Route route) {
        return obj("id", route.id, "agencyId", route.agency, "shortName", route.shortName, "longName", route.longName,
                "description", route.description);
    }

    static String where(Raw data) {
        return obj("code", raw("200"), "currentTime", raw(String.valueOf(System.currentTimeMillis())), "data", data).json;
    }

    // ---- SIRI ----

    /** The buses coming to a stop, given by its id ("MTA_" and its code) or its bare code. */
    String stopMonitoring(String ref, ZonedDateTime now) {
        Stop stop = stops.get(ref.startsWith("MTA_") ? ref.substring(4) : ref);
        List<Raw> visits = new ArrayList<>();
        List<Route> serving = new ArrayList<>();
        if (stop != null) {
            // Only MonitoringRef is used here; LineRef and DirectionRef filters, which Bus Time's
            // stop monitoring accepts, are ignored, so every bus on the stop's route that has not
            // yet passed it is listed.
            for (Bus bus : buses) {
                int index = bus.route.directions.get(bus.direction).indexOf(stop);
                if (index >= bus.position) {
                    visits.add(obj("MonitoredVehicleJourney", journey(bus, index, now, true)));
                }
            }
            for (Route route : routes.values()) {
                if (route.directions.get(0).contains(stop) || route.directions.get(1).contains(stop)) {
                    serving.add(route);
                }
            }
        }
        // An unknown stop gives a delivery without visits, which the app reads as no match.
        Raw delivery = stop == null ? obj("ResponseTimestamp", time(now, 0))
                : obj("ResponseTimestamp", time(now, 0), "MonitoredStopVisit", arr(visits));
        return siri("StopMonitoringDelivery", delivery, serving, now);
    }

    String vehicleMonitoring(Route route, ZonedDateTime now) {
        List<Raw> activity = new ArrayList<>();
        // Without a LineRef the route is null and no bus matches, so the delivery is empty; the
        // real call lists all vehicles when no LineRef is given.
        for (Bus bus : buses) {
            if (bus.route == route) {
                activity.add(obj("MonitoredVehicleJourney", journey(bus, (int) Math.ceil(bus.position), now, false)));
            }
        }
        return siri("VehicleMonitoringDelivery", obj("ResponseTimestamp", time(now, 0), "VehicleActivity", arr(activity)),
                route == null ? List.of() : List.of(route), now);
    }

    /** A bus on its way to the stop at index, of its direction. */
    Raw journey(Bus bus, int index, ZonedDateTime now, boolean times) {
        Route route = bus.route;
        Stop stop = route.directions.get(bus.direction).get(index);
        Map<String, Object> journey = new LinkedHashMap<>();
        journey.put("LineRef", route.id);
        journey.put("DirectionRef", String.valueOf(bus.direction));
        journey.put("PublishedLineName", route.shortName);
        journey.put("DestinationName", route.destinations[bus.direction]);
        journey.put("ProgressRate", bus.status.contains("layover") ? "noProgress" : "normalProgress");
        double departure = 0;
        if (!bus.status.isEmpty()) {
            journey.put("ProgressStatus", bus.status);
            departure = 5;
            journey.put("OriginAimedDepartureTime", time(now, departure));
        }
        Map<String, Object> call = new LinkedHashMap<>();
        call.put("StopPointRef", "MTA_" + stop.code);
        call.put("StopPointName", stop.name);
        if (times) {
            // Two minutes from stop to stop.
            call.put("ExpectedArrivalTime", time(now, departure + 2 * (index - bus.position)));
        }
        call.put("Extensions", obj("Distances", obj("PresentableDistance", distance(bus, index))));
        journey.put("MonitoredCall", obj(call));
        return obj(journey);
    }

    /** How far the bus is from the stop at index, as the app shows it. */
    static String distance(Bus bus, int index) {
        int next = (int) Math.ceil(bus.position);
        int stopsAway = index - next;
        if (stopsAway == 0) {
            return bus.position == next ? "at stop" : "< 1 stop away";
        } else if (stopsAway == 1) {
            return "1 stop away";
        } else if (stopsAway <= 3) {
            return stopsAway + " stops away";
        }
        return String.format(Locale.US, "%.1f miles away", (index - bus.position) * bus.route.spacing);
    }

    String siri(String deliveryName, Raw delivery, List<Route> routesServed, ZonedDateTime now) {
        List<Raw> situations = new ArrayList<>();
        for (Route route : routesServed) {
            for (String[] alert : alerts.getOrDefault(route.id, List.of())) {
                situations.add(obj("Summary", alert[0], "Description", alert[1]));
            }
        }
        List<Raw> exchange = situations.isEmpty() ? List.of()
                : List.of(obj("Situations", obj("PtSituationElement", arr(situations))));
        return obj("Siri", obj("ServiceDelivery", obj("ResponseTimestamp", time(now, 0), deliveryName, arr(List.of(delivery)),
                "SituationExchangeDelivery", arr(exchange)))).json;
    }

    /** The time so many minutes after now, as the app reads it. */
    static String time(ZonedDateTime now, double minutes) {
        return now.plusSeconds(Math.round(minutes * 60))
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX"));
    }

    static double miles(double lat0, double lon0, double lat1, double lon1) {
        double dLat = Math.toRadians(lat1 - lat0), dLon = Math.toRadians(lon1 - lon0);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat0)) * Math.cos(Math.toRadians(lat1)) * Math.pow(Math.sin(dLon / 2), 2);
        return 3958.8 * 2 * Math.asin(Math.sqrt(a));
    }

    // ---- service status ----

    String serviceStatus(ZonedDateTime now) {
        String date = now.format(DateTimeFormatter.ofPattern("MM/dd/yyyy"));
        String time = now.format(DateTimeFormatter.ofPattern("hh:mma", Locale.US));
        StringBuilder xml = new StringBuilder("<service><responsecode>0</responsecode><timestamp>" + date + " " + time
                + "</timestamp><subway>");
        for (String line : SUBWAY) {
            String[] f = line.split("\\|", -1);
            xml.append(line(f[0], f[1], f[2], date, time));
        }
        xml.append("</subway><bus>");
        for (Route route : routes.values()) {
            List<String[]> alert = alerts.get(route.id);
            xml.append(alert == null ? line(route.shortName, "GOOD SERVICE", "", date, time)
                    : line(route.shortName, "SERVICE CHANGE", alert.get(0)[1], date, time));
        }
        return xml.append("</bus></service>").toString();
    }

    static String line(String name, String status, String text, String date, String time) {
        boolean news = !text.isEmpty();
        return "<line><name>" + name + "</name><status>" + status + "</status><text>" + text.replace("&", "&amp;")
                + "</text><Date>" + (news ? date : "") + "</Date><Time>" + (news ? time : "") + "</Time></line>";
    }

    // ---- JSON ----

    /** JSON text, put into other JSON as it is. */
    static final class Raw {
        final String json;

        Raw(String json) {
            this.json = json;
        }
    }

    static Raw raw(String json) {
        return new Raw(json);
    }

    /** A value of an object or array: JSON made by obj, arr or raw as it is, a String quoted. */
    static String json(Object value) {
        return value instanceof Raw ? ((Raw) value).json
                : "\"" + ((String) value).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** An object of name, value pairs. */
    static Raw obj(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return obj(map);
    }

    static Raw obj(Map<String, Object> map) {
        List<String> members = new ArrayList<>();
        for (Map.Entry<String, Object> pair : map.entrySet()) {
            members.add(json(pair.getKey()) + ":" + json(pair.getValue()));
        }
        return raw("{" + String.join(",", members) + "}");
    }

    static Raw arr(List<?> items) {
        List<String> values = new ArrayList<>();
        for (Object item : items) {
            values.add(json(item));
        }
        return raw("[" + String.join(",", values) + "]");
    }
}
