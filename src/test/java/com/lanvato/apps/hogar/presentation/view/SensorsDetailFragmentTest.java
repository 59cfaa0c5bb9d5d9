// SENSORS-TESTS-2: being written
