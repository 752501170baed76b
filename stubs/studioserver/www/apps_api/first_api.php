{"api":[
{"image":"http://apps.example/apps_api/icons/notes.png","name":"Sample Notes","path":"https://play.google.com/store/apps/details?id=com.example.samplenotes"},
{"image":"http://apps.example/apps_api/icons/weather.png","name":"Sample Weather","path":"https://play.google.com/store/apps/details?id=com.example.sampleweather"},
{"image":"http://apps.example/apps_api/icons/puzzle.png","name":"Sample Puzzle","path":"https://play.google.com/store/apps/details?id=com.example.samplepuzzle"}
]}
