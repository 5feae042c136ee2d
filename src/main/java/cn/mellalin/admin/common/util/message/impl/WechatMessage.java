/*
 * Turns a JSON object of template fields into colored WeChat template data and pushes it to each
 * receiver. send picks the template from the type string and builds color rules for it.
 * generatorData then parses dataMapStr and gives each field a KvD holding its value and color.
 * sendOnOff or sendException sends that one data map to every receiver in turn through WechatUtil,
 * and logs once after the loop.
 */
package cn.mellalin.admin.common.util.message.impl;

import cn.mellalin.admin.common.enums.ListenState;
import cn.mellalin.admin.common.exception.BizException;
import cn.mellalin.admin.common.util.JsonUtil;
import cn.mellalin.admin.common.util.WechatUtil;
import cn.mellalin.admin.common.util.message.Message;
import cn.mellalin.admin.common.util.message.model.KvD;
import cn.mellalin.admin.common.util.message.model.SendData;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("wechat")
public class WechatMessage implements Message {

    private static final Logger logger = LoggerFactory.getLogger(WechatMessage.class);
    /**
     * These template ids go into each SendData; the type strings that select them in send are
     * separate literals.
     */
    private static final String TPL_ID_NOTICE_ON_OFF_LINE = "YOUR_TPL_ID_NOTICE_ON_OFF_LINE";
    private static final String TPL_ID_NOTICE_SERVER_EXCEPTION = "YOUR_TPL_ID_NOTICE_SERVER_EXCEPTION";

    @Autowired
    private WechatUtil wechatUtil;

    @Override
    public void send(String[] receiver, String type, String dataMapStr) {

        // On/off notices color the onOff field by its value, so the per-value map is passed and
        // the per-key map is null.
        if("TPL_ID_NOTICE_ON_OFF_LINE".equals(type)){
            Map<String, Map<String, String>> kColorMap = new HashMap<>();
            Map<String, String> onOffColor = new HashMap<>();
            onOffColor.put(ListenState.ON.msg(), "#5fa207");
            onOffColor.put(ListenState.OFF.msg(), "#ff4d4f");
            kColorMap.put("onOff", onOffColor);

            this.sendOnOff(receiver, this.generatorData(dataMapStr, null, kColorMap));

        }else if("TPL_ID_NOTICE_SERVER_EXCEPTION".equals(type)){
            // Exception notices color the exception field the same whatever its value, so only the
            // per-key map is used.
            Map<String, String> kColorMap = new HashMap<>();
            kColorMap.put("exception", "#ff4d4f");

            this.sendException(receiver, this.generatorData(dataMapStr, kColorMap, null));
        }else{
            // Any other type fails before anything is parsed or sent.
            throw new BizException("unknown send type");
        }
    }


    /**
     * Color rule per field: a value-specific color from kvColorMap wins. If the key is in
     * kvColorMap but its value is not, the default #173177 is set, yet a kColorMap entry for the
     * key still replaces it. Keys in neither map get no color. Example: {"onOff":
     * ListenState.ON.msg()} with the on/off rules gives color #5fa207.
     */
    public Map<String, KvD> generatorData(String dataMapStr, Map<String, String> kColorMap, Map<String, Map<String, String>> kvColorMap){

        // Blank or null input is rejected before parsing.
        if(StringUtils.isBlank(dataMapStr)){
            throw new BizException("send wechat data is empty");
        }

        Map<String, String> dataMap = JsonUtil.json2Object(dataMapStr, HashMap.class);

        if(dataMap == null){
            throw new BizException("send wechat data parse is null");
        }

        final Map<String, KvD> newKvM = new HashMap<>(dataMap.size());

        dataMap.forEach((k, v) -> {

            KvD kvD = new KvD();
            kvD.setValue(v);

            boolean hadValue = false;
            if(kvColorMap != null && kvColorMap.containsKey(k)){
                Map<String, String> vc = kvColorMap.getOrDefault(k, new HashMap<>());
                if(vc.containsKey(v)){
                    kvD.setColor(vc.getOrDefault(v, "#173177"));
                    hadValue = true;
                }else{
                    kvD.setColor("#173177");
                }
            }

            if(!hadValue && kColorMap != null && kColorMap.containsKey(k)){
                kvD.setColor(kColorMap.getOrDefault(k, "#173177"));
            }

            newKvM.put(k, kvD);
        });

        return newKvM;
    }

    private void sendOnOff(String[] receiver, Map<String, KvD> onOffLine) {
        // Every receiver gets the same data map; an exception from one send stops the remaining
        // receivers and skips the success log.
        Arrays.stream(receiver).forEach(user -> send(user, TPL_ID_NOTICE_ON_OFF_LINE, onOffLine));
        logger.info("wechat {} send ok，{}","微信订阅通知（上下线）", String.join(",", receiver));
    }

    private void sendException(String[] receiver, Map<String, KvD> serverException) {
        Arrays.stream(receiver).forEach(user -> send(user, TPL_ID_NOTICE_SERVER_EXCEPTION, serverException));
        logger.info("wechat {} send ok，{}","微信订阅通知（指标异常）", String.join(",", receiver));
    }

    private void send(String user, final String tplId, Map<String, KvD> data) {
        SendData<Map<String, KvD>> sendData = new SendData<>();
        sendData.setTouser(user);
        // A fixed top color is set on every message, alongside the per-field colors.
        sendData.setTopcolor("#FF0000");
        sendData.setTemplate_id(tplId);
        sendData.setData(data);

        this.wechatUtil.send(sendData);
    }
}
