/*
 * Keeps a table of registered clients current and polls the live ones for system metrics. registry
 * and registryRemove validate a RegistryParam, hand the database write to a shared thread pool and
 * return at once. A daemon thread loops every 30 seconds: it deletes the clients the mapper
 * reports as dead for a cutoff 60 seconds back, sends an OFF notice for them, then calls each
 * active client for five metric kinds and stores the merged result. start must run before the
 * other methods, since it creates the pool and thread they use, and toStop ends both.
 */
package cn.mellalin.admin.core.thread;

import cn.mellalin.admin.common.config.AdminConfig;
import cn.mellalin.admin.common.enums.ListenState;
import cn.mellalin.admin.common.exception.BizException;
import cn.mellalin.admin.core.thread.model.ClientRegistryDTO;
import cn.mellalin.admin.core.thread.model.SystemInfo;
import cn.mellalin.admin.service.client.entity.ClientRegistry;
import cn.mellalin.monitor.core.common.response.Result;
import cn.mellalin.monitor.core.model.RegistryParam;
import cn.mellalin.monitor.core.util.GsonUtil;
import cn.mellalin.monitor.core.util.os.model.Cpu;
import cn.mellalin.monitor.core.util.os.model.Jvm;
import cn.mellalin.monitor.core.util.os.model.Mem;
import cn.mellalin.monitor.core.util.os.model.Sys;
import cn.mellalin.monitor.core.util.os.model.SysFile;

import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.transaction.annotation.Transactional;

/**
 * 注册&监控线程
 */
public class MonitorRegistryHelper {
	private static final Logger logger = LoggerFactory.getLogger(MonitorRegistryHelper.class);


	/**
	 * Eagerly built single instance, so all callers share one pool and one monitor thread.
	 */
	private static final MonitorRegistryHelper INSTANCE = new MonitorRegistryHelper();
	public static MonitorRegistryHelper getInstance(){
		return INSTANCE;
	}

	/**
	 * Null until start runs; registry, registryRemove and toStop dereference it, so calling them
	 * first throws NullPointerException.
	 */
	private ThreadPoolExecutor registryOrRemoveThreadPool = null;
	private Thread registryMonitorThread;
	/**
	 * Volatile so the monitor thread sees a stop request made from the thread calling toStop.
	 */
	private volatile boolean toStop = false;
	public void start(){

		// for monitor
		registryOrRemoveThreadPool = new ThreadPoolExecutor(
				2,
				10,
				30L,
				TimeUnit.SECONDS,
				new LinkedBlockingQueue<>(2000),
				r -> new Thread(r, "monitor, admin MonitorRegistryHelper-registryOrRemoveThreadPool-" + r.hashCode()),
				(r, executor) -> {
					// The pool runs 2 core threads and grows toward 10 only once the 2000-slot
					// queue is full; past that, the task runs in the caller's thread, so registry
					// blocks on the database write instead of dropping it.
					r.run();
					logger.warn(">>>>>>>>>>> monitor, registry or remove too fast, match thread pool rejected handler(run now).");
				});

		// for monitor
		registryMonitorThread = new Thread(() -> {
			while (!toStop) {
				try {

					// At now = 1,000,000 ms the cutoff is 940,000, and the dead and active queries
					// below both use it.
					Long activeTimestamp = System.currentTimeMillis() - 60 * 1000L;

					// 1、find dead client
					List<ClientRegistry> clientRegistryList = AdminConfig.getAdminConfig().getClientRegistryMapper().findDeadClient(activeTimestamp);
						// Null or empty means nothing expired, so no delete or OFF notice is sent.
						if (clientRegistryList != null && clientRegistryList.size() > 0) {
							List<Integer> ids = clientRegistryList.stream().map(ClientRegistry::getId).collect(Collectors.toList());
							AdminConfig.getAdminConfig().getClientRegistryMapper().deleteBatchIds(ids);
							// The notice goes out after the rows are deleted, using the list as it
							// was read.
							AdminConfig.getAdminConfig().getAsyncService().appNotify(ListenState.OFF, clientRegistryList);
						}
					// Active clients are polled one after another on this thread; call catches its
					// own exceptions, so one failing client does not stop the rest.
					List<ClientRegistry> clientRegistryActiveList = AdminConfig.getAdminConfig().getClientRegistryMapper().findActive(activeTimestamp);
					// 只获取到客户端的信息
					clientRegistryActiveList.forEach(this::call);
				} catch (Exception e) {
					// Once toStop is set, exceptions caused by the shutdown are expected and not
					// logged.
					if (!toStop) {
						logger.error(">>>>>>>>>>> lt-monitor, server registry monitor thread error", e);
					}
				}

				try {
					// toStop interrupts this sleep, so shutdown does not wait out the full 30
					// seconds.
					TimeUnit.SECONDS.sleep(30);
				} catch (InterruptedException e) {
					if (!toStop) {
						logger.error(">>>>>>>>>>> lt-monitor, server registry monitor thread error", e);
					}
				}
			}
			logger.info(">>>>>>>>>>> lt-monitor, server registry monitor thread stop");
		});
		// Daemon, so this thread does not keep the JVM alive.
		registryMonitorThread.setDaemon(true);
		registryMonitorThread.setName("lt-monitor, admin MonitorRegistryHelper-registryMonitorThread");
		registryMonitorThread.start();
	}

	/**
	 * Fires five metric requests for one client, then blocks on each reply and merges the
	 * non-error ones into a single SystemInfo.
	 */
	private void call(ClientRegistry client) {
		// for monitor
		Future<String> cpu = AdminConfig.getAdminConfig().getAsyncCall().monitor("/cpu",client);
		Future<String> mem = AdminConfig.getAdminConfig().getAsyncCall().monitor("/mem",client);
		Future<String> jvm = AdminConfig.getAdminConfig().getAsyncCall().monitor("/jvm",client);
		Future<String> system = AdminConfig.getAdminConfig().getAsyncCall().monitor("/sys",client);
		Future<String> sysFile = AdminConfig.getAdminConfig().getAsyncCall().monitor("/sysFile", client);
		SystemInfo systemInfo = new SystemInfo();
		/**
		 * get()会一直处于等待状态
		 * get(long timeout, TimeUnit unit)#timeout指定超时时间,如果在指定时间内还没拿到结果就抛出TimeoutException
		 * isDone() #判断任务是否完成。
		 */
		try {
			// 主动调用获取监控信息
			// A do-while, so the body runs even when all five are done before the first check.
			do {
				// Every branch calls get on all five futures, and get blocks until completion, so
				// the loop condition is false after the first pass. The client is skipped only
				// when all five replies are "error"; a single good reply saves a partial
				// SystemInfo with the other parts left unset.
				if ("error".equals(cpu.get()) && "error".equals(mem.get()) &&
						"error".equals(jvm.get()) && "error".equals(system.get()) && "error".equals(sysFile.get())) {
					// error
					logger.warn(">>>>>>>>>>> call active client thread error: host = {},lan = {}",client.getHost(),client.getLan());
				} else {
					if (!"error".equals(cpu.get())) {
						systemInfo.setCpu(GsonUtil.fromJson(cpu.get(), Cpu.class));
					}
					if (!"error".equals(mem.get())) {
						systemInfo.setMem(GsonUtil.fromJson(mem.get(), Mem.class));
					}
					if (!"error".equals(jvm.get())) {
						systemInfo.setJvm(GsonUtil.fromJson(jvm.get(), Jvm.class));
					}
					if (!"error".equals(system.get())) {
						systemInfo.setSystem(GsonUtil.fromJson(system.get(), Sys.class));
					}
					if (!"error".equals(sysFile.get())){
						// Disk entries arrive as a JSON array, so they are parsed into a list.
						systemInfo.setIo(GsonUtil.parseJsonList(sysFile.get(), SysFile[].class));
					}
					// 更新监控信息
					AdminConfig.getAdminConfig().getAsyncService().setSystemInfo(client, systemInfo);
					logger.info(">>>>>>>>>>> call active client host = {}, lan = {}, result:{}", client.getHost(),client.getLan(),GsonUtil.toJson(systemInfo));
				}
			} while (!cpu.isDone() || !mem.isDone() || !jvm.isDone() || !system.isDone() || !sysFile.isDone());
		} catch (Exception e) {
			// ExecutionException, interruption or a JSON parse failure lands here; the round then
			// moves on to the next client.
			logger.error(">>>>>>>>>>> call active client error: host = {},lan = {}", client.getHost(),client.getLan(),e);
		}
	}


	/**
	 * The flag is set first so that, once interrupted, the monitor thread leaves its loop without
	 * logging errors; shutdownNow interrupts pool workers and discards queued registry tasks.
	 */
	public void toStop(){
		toStop = true;

		// stop registryOrRemoveThreadPool
		registryOrRemoveThreadPool.shutdownNow();

		// stop monitor (remove client heartbeat and wait)
		registryMonitorThread.interrupt();
		try {
			// Waits for the monitor thread to leave its loop before returning.
			registryMonitorThread.join();
		} catch (InterruptedException e) {
			logger.error(e.getMessage(), e);
		}

	}

	// ---------------------- helper ----------------------

	@Transactional(rollbackFor = BizException.class)
	public Result<String> registry(RegistryParam registryParam) {

		// valid
		if (StringUtils.isBlank(registryParam.getAppName())
				|| StringUtils.isBlank(registryParam.getAddress())) {
			// Blank appName or address is rejected before any task is queued.
			return new Result<>(Result.ERROR_CODE, "Illegal Argument.");
		}

		// At least one of host or lan must be non-blank.
		if (StringUtils.isBlank(registryParam.getHost()) && StringUtils.isBlank(registryParam.getLan())) {
			return new Result<>(Result.ERROR_CODE, "Illegal Argument.");
		}
		// async execute
		registryOrRemoveThreadPool.execute(() -> {
			ClientRegistryDTO clientRegistryDTO = new ClientRegistryDTO(registryParam.getAppName()
					,registryParam.getHost(), registryParam.getLan(), Integer.valueOf(registryParam.getPort())
					,System.currentTimeMillis());
			// updateTime returns the number of refreshed rows. 0 means the client has no row yet,
			// so it is inserted and an ON notice is sent; a successful refresh sends nothing.
			int ret = AdminConfig.getAdminConfig().getClientRegistryMapper().updateTime(clientRegistryDTO);
			ClientRegistry clientRegistry = new ClientRegistry(registryParam.getAppName(), registryParam.getHost(),
					registryParam.getLan(), Integer.valueOf(registryParam.getServerPort()), Integer.valueOf(registryParam.getPort()),registryParam.getAddress());
			if (ret < 1) {
				int res = AdminConfig.getAdminConfig().getClientRegistryMapper().insert(clientRegistry);
				if (res > 0) {
					// 客户端上线通知
					AdminConfig.getAdminConfig().getAsyncService().appNotify(ListenState.ON,registryParam, true);
					logger.info(String.format("%s(%s:%d):注册成功",registryParam.getAppName(),registryParam.getHost(), Integer.valueOf(registryParam.getPort())));
				}else {
					logger.info(String.format("%s(%s:%d):注册失败",registryParam.getAppName(),registryParam.getHost(), Integer.valueOf(registryParam.getPort())));
				}
			}

		});

		// Returned before the queued task runs, so this success reflects only the validation
		// above.
		return new Result<String>(Result.SUCCESS_CODE,String.format("%s(%s:%d):注册成功",registryParam.getAppName(),registryParam.getHost(), Integer.valueOf(registryParam.getPort())));
	}

	/**
	 * Uses the same validation as registry; the delete runs on the pool, and an OFF notice goes
	 * out only when a row was removed.
	 */
	public Result<String> registryRemove(RegistryParam registryParam) {
		// valid
		if (StringUtils.isBlank(registryParam.getAppName())
				|| StringUtils.isBlank(registryParam.getAddress())) {
			return new Result<>(Result.ERROR_CODE, "Illegal Argument.");
		}
		if (StringUtils.isBlank(registryParam.getHost()) && StringUtils.isBlank(registryParam.getLan())) {
			return new Result<>(Result.ERROR_CODE, "Illegal Argument.");
		}
		// async execute
		registryOrRemoveThreadPool.execute(() -> {
			ClientRegistryDTO clientRegistryDTO = new ClientRegistryDTO(registryParam.getAppName()
					,registryParam.getHost(), registryParam.getLan(),Integer.valueOf(registryParam.getPort())
					,System.currentTimeMillis());
			int res = AdminConfig.getAdminConfig().getClientRegistryMapper().deleteClient(clientRegistryDTO);
			if (res > 0) {
				// 客户端下线通知
				AdminConfig.getAdminConfig().getAsyncService().appNotify(ListenState.OFF,registryParam, false);
				logger.info(String.format("%s(%s:%d):注销成功",registryParam.getAppName(),registryParam.getHost(), Integer.valueOf(registryParam.getPort())));
			}else {
				logger.info(String.format("%s(%s:%d):注销失败",registryParam.getAppName(),registryParam.getHost(), Integer.valueOf(registryParam.getPort())));
			}

		});
		// As in registry, success is reported before the delete result is known.
		return new Result<String>(Result.SUCCESS_CODE,String.format("%s(%s:%d):注销成功",registryParam.getAppName(),registryParam.getHost(), Integer.valueOf(registryParam.getPort())));
	}
}
