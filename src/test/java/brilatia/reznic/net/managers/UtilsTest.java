/*
 * Checks Utils.getPercent and Utils.getValueFromPercent, comparing results truncated to int; main
 * runs test1 alone without a test runner.
 */
package brilatia.reznic.net.managers;

import junit.framework.Assert;

import org.junit.Test;

import utils.reznic.net.Utils;

public class UtilsTest {
    @Test
    public void test1() {
        Assert.assertEquals(50, (int) Utils.getPercent(50, 100));
        // 7 out of 35 is 20 percent.
        Assert.assertEquals(20, (int) Utils.getPercent(7, 35));
        Assert.assertEquals(20, (int) Utils.getPercent(20, 100));
        Assert.assertEquals(10, (int) Utils.getPercent(1, 10));
    }

    @Test
    public void test2() {
        Assert.assertEquals(10, (int) Utils.getValueFromPercent(10, 100));
        // Arguments (10, 10) give 1, just as (10, 100) give 10.
        Assert.assertEquals(1, (int) Utils.getValueFromPercent(10, 10));
    }

    public static void main(String[] args) {
        UtilsTest test = new UtilsTest();
        test.test1();
    }
}
