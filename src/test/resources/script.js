var greeting = "hello";
greeting + " " + (6 * 7)
