/*
 * Wraps an ErrorResponse in a Jackson JSON view returned as a ModelAndView.
 */
package cn.mellalin.admin.common.response.builder;

import cn.mellalin.admin.common.response.ErrorResponse;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.view.json.MappingJackson2JsonView;

/**
 * 把异常返回写成 JSON 视图
 */
public class ResponseBuilder {

    public static ModelAndView build(ErrorResponse error) {
        MappingJackson2JsonView view = new MappingJackson2JsonView();
        // With a single model entry and value extraction on, the body is the ErrorResponse itself
        // rather than an object keyed by error.
        view.setExtractValueFromSingleKeyModel(true);
        ModelAndView modelAndView = new ModelAndView(view);
        modelAndView.addObject("error", error);
        return modelAndView;
    }
}
