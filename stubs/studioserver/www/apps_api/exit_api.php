{"api":[
{"image":"http://apps.example/apps_api/icons/timer.png","name":"Sample Timer","path":"https://play.google.com/store/apps/details?id=com.example.sampletimer"},
{"image":"http://apps.example/apps_api/icons/recipes.png","name":"Sample Recipes","path":"https://play.google.com/store/apps/details?id=com.example.samplerecipes"}
]}
