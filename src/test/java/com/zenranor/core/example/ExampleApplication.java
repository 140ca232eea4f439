/*
 * Starts the example web application so that tests run the library's aspects against these
 * controllers and a Redis template.
 */
package com.zenranor.core.example;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * Example host: a Spring Boot web application whose scan takes in the library's aspects.
 */
@SpringBootApplication(scanBasePackages = "com.zenranor.core")
public class ExampleApplication {

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }
}
