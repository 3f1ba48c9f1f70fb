package com.almevel;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class WfEngineApplicationTests {

    @Test
    void contextLoads() {
    }
}
