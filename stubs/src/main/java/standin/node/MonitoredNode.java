// Stand-in for a monitored node: a small program that registers with the admin and answers its five
// metric calls with this machine's live figures. Written here for runs and tests of the admin.
package standin.node;

import cn.mellalin.monitor.core.common.response.Result;
import cn.mellalin.monitor.core.model.RegistryParam;
import cn.mellalin.monitor.core.util.CallUtil;
import cn.mellalin.monitor.core.util.GsonUtil;
import cn.mellalin.monitor.core.util.os.model.Cpu;
import cn.mellalin.monitor.core.util.os.model.Jvm;
import cn.mellalin.monitor.core.util.os.model.Mem;
import cn.mellalin.monitor.core.util.os.model.Sys;
import cn.mellalin.monitor.core.util.os.model.SysFile;

import com.sun.management.OperatingSystemMXBean;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileStore;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Listens on 127.0.0.1:port for POST /cpu /mem /jvm /sys /sysFile and answers a Result whose content
 * is the model as JSON text. Registers at {adminUrl}/client/registry every 10 s and calls
 * {adminUrl}/client/registryRemove when stopped.
 */
public class MonitoredNode {
    private static final int TIMEOUT_SECONDS = 5;

    private final String adminUrl;
    private final String appName;
    private final int port;
    private final String accessToken;
    private final String host;
    private final String lan;
    private final OperatingSystemMXBean os = (OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();

    private HttpServer server;
    private ScheduledExecutorService registrar;
    private RegistryParam registryParam;
    private String lastRegistryMsg;

    public MonitoredNode(String adminUrl, String appName, int port, String accessToken) {
        this(adminUrl, appName, port, accessToken, "127.0.0.1", "127.0.0.1");
    }

    public MonitoredNode(String adminUrl, String appName, int port, String accessToken, String host, String lan) {
        this.adminUrl = adminUrl.endsWith("/") ? adminUrl.substring(0, adminUrl.length() - 1) : adminUrl;
        this.appName = appName;
        this.port = port;
        this.accessToken = accessToken;
        this.host = host;
        this.lan = lan;
        // the first reading starts the interval the next one measures
        os.getCpuLoad();
    }

    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/cpu", exchange -> answer(exchange, this::cpu));
        server.createContext("/mem", exchange -> answer(exchange, this::mem));
        server.createContext("/jvm", exchange -> answer(exchange, this::jvm));
        server.createContext("/sys", exchange -> answer(exchange, this::sys));
        server.createContext("/sysFile", exchange -> answer(exchange, this::sysFiles));
        server.start();

        int boundPort = server.getAddress().getPort();
        registryParam = new RegistryParam();
        registryParam.setAppName(appName);
        registryParam.setAddress("http://127.0.0.1:" + boundPort);
        registryParam.setHost(host);
        registryParam.setLan(lan);
        registryParam.setPort(String.valueOf(boundPort));
        registryParam.setServerPort(String.valueOf(boundPort));

        registrar = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, "node-registry-" + appName);
            thread.setDaemon(true);
            return thread;
        });
        registrar.scheduleWithFixedDelay(this::register, 0, 10, TimeUnit.SECONDS);
    }

    public synchronized void stop() {
        if (server == null) {
            return;
        }
        registrar.shutdownNow();
        try {
            registrar.awaitTermination(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        Result<String> result = CallUtil.postBody(adminUrl + "/client/registryRemove", accessToken, TIMEOUT_SECONDS, registryParam, String.class);
        System.out.println("node " + appName + ": registryRemove -> " + result.getCode() + " " + result.getMsg());
        server.stop(0);
        server = null;
    }

    private void register() {
        Result<String> result = CallUtil.postBody(adminUrl + "/client/registry", accessToken, TIMEOUT_SECONDS, registryParam, String.class);
        String msg = result.getCode() + " " + result.getMsg();
        if (!msg.equals(lastRegistryMsg)) {
            System.out.println("node " + appName + ": registry -> " + msg);
            lastRegistryMsg = msg;
        }
    }

    private void answer(HttpExchange exchange, Callable<Object> model) throws IOException {
        exchange.getRequestBody().readAllBytes();
        if (!"POST".equalsIgnoreCase(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(405, -1);
            exchange.close();
            return;
        }
        Result<String> result;
        try {
            result = new Result<>(GsonUtil.toJson(model.call()));
        } catch (Exception e) {
            result = new Result<>(Result.ERROR_CODE, e.toString());
        }
        byte[] body = GsonUtil.toJson(result).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Cpu cpu() {
        Cpu cpu = new Cpu();
        cpu.setCpuNum(os.getAvailableProcessors());
        cpu.setUsed(round(Math.max(os.getCpuLoad(), 0) * 100));
        cpu.setFree(round(100 - cpu.getUsed()));
        return cpu;
    }

    private Mem mem() {
        long total = os.getTotalMemorySize();
        long free = os.getFreeMemorySize();
        String unit = unitOf(total);
        Mem mem = new Mem();
        mem.setTotal(size(total, unit));
        mem.setUsed(size(total - free, unit));
        mem.setFree(size(free, unit));
        mem.setUsage(percent(total - free, total));
        return mem;
    }

    private Jvm jvm() {
        Runtime runtime = Runtime.getRuntime();
        long total = runtime.totalMemory();
        long free = runtime.freeMemory();
        long startTime = ManagementFactory.getRuntimeMXBean().getStartTime();
        Duration up = Duration.ofMillis(ManagementFactory.getRuntimeMXBean().getUptime());
        Jvm jvm = new Jvm();
        jvm.setTotal(size(total, "MB"));
        jvm.setMax(size(runtime.maxMemory(), "MB"));
        jvm.setUsed(size(total - free, "MB"));
        jvm.setFree(size(free, "MB"));
        jvm.setUsage(percent(total - free, total));
        jvm.setName(System.getProperty("java.vm.name"));
        jvm.setVersion(System.getProperty("java.version"));
        jvm.setHome(System.getProperty("java.home"));
        jvm.setStartTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(startTime)));
        jvm.setRunTime(String.format("%dd %dh %dm %ds", up.toDays(), up.toHoursPart(), up.toMinutesPart(), up.toSecondsPart()));
        return jvm;
    }

    private Sys sys() throws IOException {
        InetAddress local = InetAddress.getLocalHost();
        Sys sys = new Sys();
        sys.setComputerName(local.getHostName());
        sys.setComputerIp(local.getHostAddress());
        sys.setOsName(System.getProperty("os.name"));
        sys.setOsArch(System.getProperty("os.arch"));
        sys.setUserDir(System.getProperty("user.dir"));
        return sys;
    }

    private List<SysFile> sysFiles() throws IOException {
        List<SysFile> files = new ArrayList<>();
        for (File root : File.listRoots()) {
            FileStore store = Files.getFileStore(root.toPath());
            long total = store.getTotalSpace();
            long free = store.getUnallocatedSpace();
            String unit = unitOf(total);
            SysFile file = new SysFile();
            file.setDirName(root.getPath());
            file.setTypeName(store.type());
            file.setTotal(size(total, unit));
            file.setUsed(size(total - free, unit));
            file.setFree(size(free, unit));
            file.setUsage(percent(total - free, total));
            files.add(file);
        }
        return files;
    }

    /**
     * One unit for all sizes of a thing, so the admin can divide used by total as plain numbers.
     */
    private static String unitOf(long total) {
        if (total >= 1L << 40) {
            return "TB";
        }
        if (total >= 1L << 30) {
            return "GB";
        }
        return total >= 1L << 20 ? "MB" : "KB";
    }

    private static String size(long bytes, String unit) {
        int shift = "TB".equals(unit) ? 40 : "GB".equals(unit) ? 30 : "MB".equals(unit) ? 20 : 10;
        return String.format(Locale.ROOT, "%.2f %s", bytes / (double) (1L << shift), unit);
    }

    private static double percent(long part, long whole) {
        return whole == 0 ? 0 : round(part * 100.0 / whole);
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    /**
     * args: adminUrl appName port [accessToken [host [lan]]]
     */
    public static void main(String[] args) throws IOException {
        if (args.length < 3) {
            System.err.println("usage: MonitoredNode adminUrl appName port [accessToken [host [lan]]]");
            System.exit(2);
        }
        String token = args.length > 3 ? args[3] : null;
        String host = args.length > 4 ? args[4] : "127.0.0.1";
        String lan = args.length > 5 ? args[5] : host;
        MonitoredNode node = new MonitoredNode(args[0], args[1], Integer.parseInt(args[2]), token, host, lan);
        node.start();
        Runtime.getRuntime().addShutdownHook(new Thread(node::stop));
        System.out.println("node " + args[1] + " on http://127.0.0.1:" + node.server.getAddress().getPort() + ", registering at " + args[0]);
    }
}
