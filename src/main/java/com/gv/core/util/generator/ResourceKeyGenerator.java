/*
 * Turns a string into a key: the decimal text of the absolute value of its hashCode.
 */
package com.gv.core.util.generator;

/**
 * 资源名称生成策略:通过hashCode获取.
 *
 */
public class ResourceKeyGenerator {

    public static String gen(String inputStr) {
        return String.valueOf(Math.abs(inputStr.hashCode()));
    }

    public static void main(String[] args) {
        System.out.println(ResourceKeyGenerator.gen("机顶盒黑白名单管理tpstbctr!list.action?json.navTabId="));
    }

}
