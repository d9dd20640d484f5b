/*
 * Sends push notifications to mobile devices. Two overloads push one transmission message through
 * the Getui SDK, to one client id or to a list of them, with 24-hour offline storage, and return
 * the SDK's response map. sendIosBatch builds one alert payload for Apple's push service through
 * javapns and a certificate, and sends it to every token on two worker threads. It then blocks
 * until they finish, logs each device's outcome and returns the pushed notifications.
 * DEBUGGING_PROGRESS_LISTENER is one listener shared by every iOS batch and only logs thread
 * events.
 */
package com.dalroro.jxe.util;

import com.gexin.rp.sdk.base.IIGtPush;
import com.gexin.rp.sdk.base.IPushResult;
import com.gexin.rp.sdk.base.impl.ListMessage;
import com.gexin.rp.sdk.base.impl.SingleMessage;
import com.gexin.rp.sdk.base.impl.Target;
import com.gexin.rp.sdk.http.IGtPush;
import com.gexin.rp.sdk.template.TransmissionTemplate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javapns.notification.AppleNotificationServer;
import javapns.notification.AppleNotificationServerBasicImpl;
import javapns.notification.PayloadPerDevice;
import javapns.notification.PushNotificationPayload;
import javapns.notification.PushedNotification;
import javapns.notification.transmission.NotificationProgressListener;
import javapns.notification.transmission.NotificationThread;
import javapns.notification.transmission.NotificationThreads;

import org.apache.log4j.Logger;

public class PushAppUtil {
	
	private static Logger log = Logger.getLogger(PushAppUtil.class);
	
	/**
	 * Every Getui push, single or list, goes to this endpoint.
	 */
	private static final String APP_GT_OPENSERVICE = "http://sdk.open.api.igexin.com/apiex.htm"; //getui
	
    /** 
     * 给单个设备发送个推通知
     * @param APP_GT_ID -应用ID 
     * @param APP_GT_KEY -应用KEY 
     * @param APP_GT_MASTERSECRET -应用appSecret
     * @param clientId 用户CID 
     * @param msgPack 推送消息 
     * @return 
     */  
	public static Map<String, Object> sendGxTransmission(String APP_GT_ID, String APP_GT_KEY, String APP_GT_MASTERSECRET, String clientId, String msgPack) {
    	// A new client is built on each call from the key and master secret; nothing is cached
    	// between calls.
    	IIGtPush push = new IGtPush(APP_GT_OPENSERVICE, APP_GT_KEY, APP_GT_MASTERSECRET);
        SingleMessage message = new SingleMessage();
        TransmissionTemplate template = new TransmissionTemplate();  
        template.setAppId(APP_GT_ID);
        template.setAppkey(APP_GT_KEY);
        //离线时间超过24小时, 则第二天不在展示即可
        template.setTransmissionType(2); //这个Type为int型，填写1则自动启动app 
        template.setTransmissionContent(msgPack);  
        message.setData(template);
        message.setOffline(true);
        // 24 * 60 * 60 * 1000 = 86,400,000 ms; the long suffix keeps the product a long.
        message.setOfflineExpireTime(24 * 60 * 60 * 1000L); //离线消息24小时后消失
        Target target = new Target();   
        target.setAppId(APP_GT_ID);  
        target.setClientId(clientId);  
        // The SDK response map is returned as is, without checking whether the push succeeded.
        IPushResult ret = push.pushMessageToSingle(message, target);
        return ret.getResponse();
    }
	
	/** 
     * 给多个设备发送个推通知
     * @param APP_GT_ID -应用ID 
     * @param APP_GT_KEY -应用KEY 
     * @param APP_GT_MASTERSECRET -应用appSecret
     * @param clientIds 用户CID列表 
     * @param msgPack 推送消息 
     * @return 
     */  
	public static Map<String, Object> sendGxTransmission(String APP_GT_ID, String APP_GT_KEY, String APP_GT_MASTERSECRET, List<String> clientIds, String msgPack) {
    	IIGtPush push = new IGtPush(APP_GT_OPENSERVICE, APP_GT_KEY, APP_GT_MASTERSECRET);
        ListMessage message = new ListMessage();
        TransmissionTemplate template = new TransmissionTemplate();  
        template.setAppId(APP_GT_ID);
        template.setAppkey(APP_GT_KEY);
        //离线时间超过24小时, 则第二天不在展示即可
        template.setTransmissionType(2); //这个Type为int型，填写1则自动启动app 
        template.setTransmissionContent(msgPack);  
        message.setData(template);
        message.setOffline(true);
        message.setOfflineExpireTime(24 * 60 * 60 * 1000L); //离线消息24小时后消失
        List<Target> targets = new ArrayList<Target>();
        // Each client id becomes its own Target under the same app id; a null list throws a
        // NullPointerException here.
        for(String clientId : clientIds) {
            Target target = new Target();   
            target.setAppId(APP_GT_ID);  
            target.setClientId(clientId);
            targets.add(target);
		}
        // The message is first registered with the service to get a content id, and only that id,
        // not the message, is then pushed to the targets, so this call must come first.
        String taskId = push.getContentId(message);
        IPushResult ret = push.pushMessageToList(taskId, targets);

        return ret.getResponse();
    }
	
	/**
	 * 批量推送iOS通知
	 * @param APP_IOS_PARTH		证书路径
	 * @param APP_IOS_PASSWORD	证书密码
	 * @param content	推送消息		
	 * @param sid		附加的sid
	 * @param type		附加的类型
	 * @param tokens	要推送的手机IOS token列表
	 * @return
	 * @throws Exception 
	 */
	public static List<PushedNotification> sendIosBatch(String APP_IOS_PARTH, String APP_IOS_PASSWORD, String content, Long sid, Integer type, List<String> tokens) throws Exception {
        // Fixed to true, so the certificate must be valid for Apple's production gateway.
        boolean production = true; //是否为生产环境
        int threads = 2; //线程数
        try {
        	AppleNotificationServer server = new AppleNotificationServerBasicImpl(APP_IOS_PARTH, APP_IOS_PASSWORD, production);  
            List<PayloadPerDevice> list = new ArrayList<PayloadPerDevice>();
            PushNotificationPayload payload = new PushNotificationPayload(); //组建消息对象
            payload.addAlert(content);
            payload.addSound("default");
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            // Expiry is in epoch seconds, 1200 seconds (20 minutes) from now: at 1,700,000,000 s
            // it becomes 1,700,001,200.
            int expiry = (int)(cal.getTimeInMillis() /1000) + 1200;
            payload.setExpiry(expiry);
            if(type != null) {
            	// Optional custom keys: "t" carries the type as a number and "sid" carries the id
            	// as a string; a null value leaves its key out.
            	payload.addCustomDictionary("t", type.intValue());
            }
            if(sid != null) {
            	payload.addCustomDictionary("sid", String.valueOf(sid));
            }
            // Each notification sets the app icon badge to 0.
            payload.addBadge(0);
            PayloadPerDevice pay = null;
            // Every device shares the same payload object; spaces are stripped from each token
            // before use.
            for(String token : tokens){
            	pay = new PayloadPerDevice(payload, token.replace(" ", ""));
            	list.add(pay);
			}

            // 创建线程并启动推送服务。
            NotificationThreads work = new NotificationThreads(server, list, threads);
            
            work.setListener(DEBUGGING_PROGRESS_LISTENER);
            work.start();
            // Blocks the caller until both worker threads have finished, so the results read below
            // are complete.
            work.waitForAllThreads();
            
			List<PushedNotification> notifications = work.getPushedNotifications();
			if(notifications != null) {
				PushedNotification ret = null;
				for (int i = 0; i < notifications.size(); i++) {
					ret = notifications.get(i);
					if (ret.isSuccessful()) {
						// Logs each token as successful or failed, with its transmission attempt
						// count and, on failure, the exception.
						log.info(ret.getDevice().getToken() + " 成功 重试次数=" + ret.getTransmissionAttempts());
					} else {
						log.info(ret.getDevice().getToken() + " 失败 重试次数=" + ret.getTransmissionAttempts() + " 异常="
								+ ret.getException());
					}
				}
				return notifications;
			}
			return notifications;
        } catch (Exception e) {
        	throw e;
        }
    }
	
	/**
	 * Only logs: thread start and finish with their message id ranges, connection restarts and
	 * thread counts.
	 */
	public static final NotificationProgressListener DEBUGGING_PROGRESS_LISTENER = new NotificationProgressListener() {
	    public void eventThreadStarted(NotificationThread notificationThread) {
	    	PushAppUtil.log.info("   [EVENT]: thread #" + notificationThread.getThreadNumber()  
	                + " started with " + " devices"  
	                + " beginning at message id #" + notificationThread.getFirstMessageIdentifier());  
	    }  
	  
	    public void eventThreadFinished(NotificationThread thread) {
	        PushAppUtil.log.info("   [EVENT]: thread #" + thread.getThreadNumber()  
	                + " finished: pushed messages #" + thread.getFirstMessageIdentifier()  
	                + " to " + thread.getLastMessageIdentifier()  
	                + " toward " + " devices");
	    }
	    
	    public void eventConnectionRestarted(NotificationThread thread) {
	        // Logged when a thread reopens its connection after reaching the per-connection
	        // notification limit.
	        PushAppUtil.log.info("   [EVENT]: connection restarted in thread #" + thread.getThreadNumber()  
	                + " because it reached " + thread.getMaxNotificationsPerConnection() + " notifications per connection");
	    }  
	    public void eventAllThreadsStarted(NotificationThreads notificationThreads) {
	        PushAppUtil.log.info("   [EVENT]: all threads started: " + notificationThreads.getThreads().size());
	    }
	    public void eventAllThreadsFinished(NotificationThreads notificationThreads) {
	        PushAppUtil.log.info("   [EVENT]: all threads finished: " + notificationThreads.getThreads().size());
	    }
	    public void eventCriticalException(NotificationThread notificationThread, Exception exception) {
	         // Critical exceptions are only logged at error level, not rethrown, so sendIosBatch
	         // still returns whatever notifications were recorded.
	         PushAppUtil.log.error(exception.getMessage(), exception);
	    }  
	};
}
